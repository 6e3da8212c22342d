package oicq.wlogin_sdk.tools;

import java.util.Map;
import oicq.wlogin_sdk.packet2.BasePacket;

public class TlvParser {
	// returns -1 if the buffer size does not match, -2 if a tlv is truncated, 0 on success
	public static int parseTlvs(int tlvCount,byte [] buf, int start, int len, Map tlvMap)
	{
		if(buf.length!=start + len) 
		{
			return -1;
		}
		
		int offset = start;
		int vlen = len;
		int tTlvCount = 0;
		// Stops after tlvCount entries or when bytes run out; fewer entries still return 0.
		while(tTlvCount < tlvCount && vlen > 0) 
		{
			// A type byte with no length byte after it is a truncated tlv.
			if (vlen < 2)
			{
				return -2;
			}
			int tlvType = util.buf_to_int8(buf, offset);
			offset += 1;
			vlen -= 1;
			int tlvLen = util.buf_to_int8(buf, offset);
			offset += 1;
			vlen -= 1; 
			if (vlen<tlvLen)
			{
				return -2;
			}
			BasePacket pkt = new BasePacket(tlvType);
			pkt.setBodyFrom(buf, offset, tlvLen);
			// A repeated type replaces the earlier entry.
			tlvMap.put(tlvType, pkt);
			offset +=tlvLen;
			vlen  -=tlvLen;
			tTlvCount +=1;
		}
		return 0;
	}
	
}
