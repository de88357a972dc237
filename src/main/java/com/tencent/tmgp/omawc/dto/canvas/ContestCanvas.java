/*
 * Adds a contest number to Canvas. Its JSON constructor lets Canvas read the shared keys first,
 * then takes "contest_seq" when present and leaves 0 otherwise.
 */
package com.tencent.tmgp.omawc.dto.canvas;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class ContestCanvas 
 * 
 * 콘테스트 캔버스 데이터 셋.
 * 
 */
public class ContestCanvas extends Canvas {
	/** 콘테스트 인덱스 */
	private int contestSeq;
	
	/**
	 * 생성자
	 */
	public ContestCanvas() {
		super();
	}
	
	public ContestCanvas(JSONObject nJsonObject) throws JSONException {
		super(nJsonObject);
		
		if(!nJsonObject.isNull("contest_seq")) {
			contestSeq = nJsonObject.getInt("contest_seq");
		}
	}

	public int getContestSeq() {
		return contestSeq;
	}

	public void setContestSeq(int contestSeq) {
		this.contestSeq = contestSeq;
	}

}
