/*
 * Plain holder of QQ group details carried on GroupRet.mQQGroupInfo, with every field defaulting
 * to an empty string. The callbacks in this package fill only the fields their replies contain:
 * groupOpenid and groupName after creation, groupOpenid after unlinking, relation after a query.
 */
package com.tencent.msdk.qq.group;

public class QQGroupInfo {
	public String groupName = "";
	public String fingerMemo = "";
	public String memberNum = "";
	public String maxNum = "";

	public String ownerOpenid = "";
	public String unionid = "";
	public String zoneid = "";
	public String adminOpenids = "";

	public String groupOpenid = "";
	public String groupKey = "";

	// 当前openid和群的关系
	public String relation = "";

	public QQGroupInfo() {
	}

	/**
	 * The ten-argument constructor leaves relation at its empty default.
	 */
	public QQGroupInfo(String groupName, String fingerMemo, String memberNum,
			String maxNum, String ownerOpenid, String unionid, String zoneid,
			String adminOpenids, String groupOpenid, String groupKey) {
		this.groupName = groupName;
		this.fingerMemo = fingerMemo;
		this.memberNum = memberNum;
		this.maxNum = maxNum;
		this.ownerOpenid = ownerOpenid;
		this.unionid = unionid;
		this.zoneid = zoneid;
		this.adminOpenids = adminOpenids;
		this.groupOpenid = groupOpenid;
		this.groupKey = groupKey;
	}
}
