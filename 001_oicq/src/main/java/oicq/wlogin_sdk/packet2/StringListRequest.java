package oicq.wlogin_sdk.packet2;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import java.nio.ByteBuffer;
import java.util.List;

public class StringListRequest extends BasePacket{
	/**
		< unsigned char protocol
		< unsigned short length
		< string id_string
	 */
	
	public StringListRequest(){
		commandId=0x511;
		Class fixClass=Fix.class;
	}
	
	/**
	 * All encoded entries must fit in 1024 bytes, or put throws BufferOverflowException.
	 */
	public byte[] buildPacket(List<String> id_strings){
		ByteBuffer byteBuffer=ByteBuffer.allocate(1024);
		byteBuffer.putShort((short)0);
		int count=0;
		for(String id_string:id_strings){
			if(id_string!=null && id_string.length()!=0){
				count++;
				int start=id_string.indexOf('(');
				int end=id_string.indexOf(')');
				boolean can_wyrd_auth=false;
				boolean can_status_auth=false;
				byte protocol=0;
				// a leading "(status)" prefix carries the flags for this entry
				if(start==0 && end>0){
					// Example: "(1048576)abc" sets bit 0x100000, which gives protocol 1 and id
					// "abc". A non-numeric status throws NumberFormatException.
					int status=Integer.valueOf(id_string.substring(start+1,end));
					can_wyrd_auth=(((status & 0x100000) >0)?true:false);
					can_status_auth=(((status & 0x8000000) >0)?true:false);
					if(can_wyrd_auth){
						protocol|=1;
					}
					if(can_status_auth){
						protocol|=2;
					}
					id_string=id_string.substring(end+1);
				}else{
					// Entries without a leading status prefix default to protocol 1.
					protocol=1;
				}
				byteBuffer.put(protocol);
				// The prefix counts the encoded bytes that follow.
				byte[] id_bytes=id_string.getBytes();
				byteBuffer.putShort((short)id_bytes.length);
				byteBuffer.put(id_bytes);
			}
		}
		// The count covers only the entries written; null and empty ones are skipped.
		byteBuffer.putShort(0,(short)count);
		writeCommand(this.commandId);
		appendBytes(byteBuffer.array(), byteBuffer.position());
		writeLength();
		return this.toByteArray();
	}

}
