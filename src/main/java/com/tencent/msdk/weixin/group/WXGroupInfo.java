package com.tencent.msdk.weixin.group;

/**
 * Holds WeChat group details returned to the game: the member openid list, member count, chat room
 * URL and the group status. Each constructor fills only its own fields, so the rest keep "" and
 * status keeps -1 until the status query sets it.
 */
public class WXGroupInfo {
	public String openIdList = "";//groupOpenIdList,微信群组openid列表
	public String memberNum = "";//groupMemberNum,群人数
	public String chatRoomURL = ""; //chatroomURL,聊天室地址
	// QueryWXGroupStatus返回值，默认-1
	public int status = -1;
	
	public WXGroupInfo(String openIdList, String memberNum){
		this.openIdList = openIdList;
		this.memberNum = memberNum;
	}
	
    public WXGroupInfo(){
		
	}
	public WXGroupInfo(String chatRoomURL){
		this.chatRoomURL = chatRoomURL;
	}
}
