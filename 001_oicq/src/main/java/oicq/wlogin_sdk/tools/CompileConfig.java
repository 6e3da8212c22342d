package oicq.wlogin_sdk.tools;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

public class CompileConfig {
	/**
	 * Callers inline these constants when compiled, so changing one means recompiling them.
	 */
	public static final boolean demoFlag = false;
	public static final boolean appFlag = true;
	public static final boolean timFlag = false;
	public static final boolean qcallFlag = false;
	public static final boolean enterpriseQQFlag = false;

	public CompileConfig() {
		// references the hotfix class so it is linked with this one
		Class hotfixClass = Fix.class;
	}
}
