/*
 * Wraps a single line number, passes it through a Parcel as one int, and asks LineInfo for that
 * line's color and whether it is white.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.info.LineInfo;

public class Line implements Parcelable {

	private int lineSeq;

	public Line(int lineSeq) {
		this.lineSeq = lineSeq;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; both handle only lineSeq.
	 */
	protected Line(Parcel in) {
		lineSeq = in.readInt();
	}

	public static final Creator<Line> CREATOR = new Creator<Line>() {
		@Override
		public Line createFromParcel(Parcel in) {
			return new Line(in);
		}

		@Override
		public Line[] newArray(int size) {
			return new Line[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(lineSeq);
	}

	public int getLineSeq() {
		return lineSeq;
	}

	public void setLineSeq(int lineSeq) {
		this.lineSeq = lineSeq;
	}

	public int getLineColor() {
		return LineInfo.getLineColor(lineSeq);
	}

	public boolean isWhiteLine() {
		return LineInfo.isWhiteLine(lineSeq);
	}

	/**
	 * True when the given number equals this line's own number.
	 */
	public boolean isCheckLine(int lineSeq) {
		return this.lineSeq == lineSeq;
	}

}
