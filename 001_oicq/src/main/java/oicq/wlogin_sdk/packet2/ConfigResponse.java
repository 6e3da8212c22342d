/*
 * Parses the 0x508 body in big-endian order into static fields that every caller shares: an enable
 * flag, a timeout and a length-prefixed extra array.
 */
package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import java.nio.ByteBuffer;

public class ConfigResponse extends BasePacket{
	public static boolean enabled=true;
	public static int timeout=1*1000;
	public static byte[] extra=new byte[0];
	
	public ConfigResponse(){
		commandId=0x508;
		Class fixClass=Fix.class;
	}

	@Override
	public Boolean isComplete() {
		boolean ret=false;
		try{
			ByteBuffer byteBuffer=ByteBuffer.wrap(buffer);
			byteBuffer.position(headerLength);
			enabled=(byteBuffer.get()==1);
			timeout=byteBuffer.getInt();
			extra=new byte[byteBuffer.getShort()];
			byteBuffer.get(extra);
			ret=true;
		}catch(Exception e){
			return false;
		}finally{
			// The finally block runs even when parsing throws, so a zero timeout falls back to
			// 1000, while fields read before the failure keep their new values.
			if(timeout==0){
				timeout=1*1000;
			}
			if(extra==null){
				extra=new byte[0];
			}
		}
		return ret;
	}

}
