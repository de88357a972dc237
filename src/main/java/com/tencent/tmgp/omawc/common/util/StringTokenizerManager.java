package com.tencent.tmgp.omawc.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.tmgp.omawc.common.info.NullInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers for splitting, number formatting, hashtag lookup and span styling.
 */
public class StringTokenizerManager {

	/**
	 * StringTokenizer 로 해당 구분자로 나누어진 개수를 출력
	 *
	 * @param str
	 * @param del
	 * @return
	 */
	public static int splitCount(String str, String del){
		// Empty tokens are not counted, because StringTokenizer skips runs of delimiters: "a,,b"
		// with "," gives 2.
		int count = 0;
		StringTokenizer st = new StringTokenizer(str,del);
		while(st.hasMoreTokens()) {
			st.nextToken();
			++count;
		}
		return count;
	}

	/**
	 * StringTokenizer 로 해당 구분자로 나누어진 결과를 출력
	 *
	 * @param str
	 * @param del
	 * @return
	 */
	public static String[] split(String str, String del) {

		String[] arr = new String[0];

		if (NullInfo.isNull(str)) { return arr; }

		int count = 0;
		StringTokenizer st = new StringTokenizer(str, del);
		// The array is sized by a second tokenizer pass, so its length always equals the number of
		// tokens stored below.
		arr = new String[splitCount(str, del)];

		while (st.hasMoreTokens()) {
			arr[count] =  st.nextToken();
			++count;
		}

		return arr;

	}

    /**
	 * StringTokenizer 로 해당 구분자로 나누어진 문자열 중 마지막 배열을 출력
	 *
	 * @param str
	 * @param del
	 * @return
	 */
	public static String lastSplit(String str, String del) {

		String result = null;

		if (NullInfo.isNull(str)) { return result; }

		int count = 0;
		StringTokenizer st = new StringTokenizer(str, del);
		String[] arr  = new String[splitCount(str, del)];

		while (st.hasMoreTokens()) {
			arr[count] =  st.nextToken();
			++count;
		}

		// count stays 0 when str holds only delimiters, and null is returned.
		if (count > 0) {
			result = arr[--count];
		}


		return result;

	}

	/**
	 * StringTokenizer 로 해당 구분자로 나누어진 문자열 중 짝수배열만 출력
	 *
	 * @param str
	 * @param del
	 * @return
	 */
	public static String evenSplit(String str, String del) {

		StringTokenizer st;

		// An empty del falls back to StringTokenizer's default whitespace delimiters.
		if (del.equals("")) {
			st = new StringTokenizer(str);
		} else {
			st = new StringTokenizer(str, del);
		}

		String result = "";

		int cnt = 0;

		while(st.hasMoreTokens()) {

			// Keeps tokens at zero-based odd indexes, joined with no separator: "a,b,c,d" gives
			// "bd".
			if (cnt % 2 == 1) {
				result += st.nextToken();
			} else {
				st.nextToken();
			}

			cnt++;

		}

		return result;


	}

	/**
	 * StringTokenizer 로 해당 구분자로 나누어진 문자열 중 홀수배열만 출력
	 *
	 * @param str
	 * @param del
	 * @return
	 */
	public static String oddSplit(String str, String del) {

		StringTokenizer st;

		if (del.equals("")) {
			st = new StringTokenizer(str);
		} else {
			st = new StringTokenizer(str, del);
		}

		String result = "";

		int cnt = 0;

		while(st.hasMoreTokens()) {

			// Keeps tokens at zero-based even indexes: "a,b,c,d" gives "ac".
			if (cnt % 2 == 0) {
				result += st.nextToken();
			} else {
				st.nextToken();
			}

			cnt++;

		}

		return result;


	}


	/**
	 * 입력받은 문자열에서 가장 앞의 글자를 리턴
	 *
	 * @param msg
	 * @return
	 */
	public static String getFirstChar(String msg){

		if (msg.length() <= 0) { return ""; }

		return String.valueOf(msg.charAt(0));
	}

	/**
	 * 입력받은 문자열에서 마지막 글자를 리턴
	 *
	 * @param msg
	 * @return
	 */
	public static String getLastChar(String msg){

		if (msg.length() <= 0) { return ""; }

		return String.valueOf(msg.charAt(msg.length()-1));
	}

	/**
	 * 문자열 중 n 번째 글자를 제외하고 출력
	 *
	 * @param msg
	 * @param location
	 * @return
	 */
	public static String split(String msg, int location) {

		if (msg.length() <= 0) { return ""; }

		StringBuffer sb = new StringBuffer(msg);
		// location is one-based: "abcd" with 2 gives "acd". A location of 0 or below, or more than
		// length + 1, throws.
		sb.delete(location - 1, location);

		return sb.toString();
	}

	/**
	 * 구분자로 나눈 값 중 빈 값을 제외하고 , 로 이어서 리턴
	 *
	 * @param str
	 * @param del
	 * @return
	 */
	public static String emptySplit(String str, String del){

		if (str == null) { return ""; }

		String[] arrays = StringTokenizerManager.split(str, del);
		StringBuffer sb = new StringBuffer();
		int cnt = 0;

		for (int i = 0 ; i < arrays.length ; ++i) {
			// Tokens are trimmed and blank ones dropped: " a , ,b" with "," gives "a,b".
			if (!arrays[i].trim().equals("")) {
				if (cnt != 0) {
					sb.append(",");
				}
				sb.append(arrays[i].trim());
				++cnt;
			}
		}

		return sb.toString();

	}

	/**
	 * 첨부판 문자열을 , 기준으로 나눠서 몇번째의 , 다음에 엔터를 적용하는지에 대한 인터페이스
	 *
	 * @param ability
	 * @param position
	 * @return
	 */
	public static String setAlign(String ability, int position){

		String[] abilities = StringTokenizerManager.split(ability, ",");
		String result = "";

		for (int i = 0 ; i < abilities.length ; ++i) {
			if (i > 0) {
				// The newline goes before the item at index position: "a,b,c" with 2 gives "a,
				// b,\nc". A position of 0 or one past the last index adds no newline.
				if (i == position) {
					result += ",\n";
				} else {
					result += ", ";
				}
			}
			result += abilities[i];
		}

		return result;

	}

	/**
	 * 주어진 숫자에 주어진 문자를 일정한 주기로 넣어줌
	 *
	 * @param src
	 * @param insertStr
	 * @param insertCount
	 * @return
	 */
	public static String addChar(int src, String insertStr, int insertCount) {

		return addChar(String.valueOf(src), insertStr, insertCount);

	}

	/**
	 * 주어진 문자열에서 주어진 토씨와 일정한 주기를 가지게 넣어줌
	 * @param src
	 * @param insertStr
	 * @param insertCount
	 * @return
	 */
	public static String addChar(String src, String insertStr, int insertCount) {

		String result = "";

		try {

			boolean isMinus = false;

			// 만약 음수일경우에는 pass 시킨다
			if (Integer.parseInt(src) < 0) {
				src = String.valueOf(Math.abs(Integer.parseInt(src)));
				isMinus = true;
			}

			// 모든 공백을 제거한다
			src = src.replaceAll("\\p{Space}", "");

			int len = src.length();

			StringBuffer buf = new StringBuffer(src);

			// Worked example: "1234567" with insertCount 3 gives len 7, count 2 and first 1.
			// Inserts land at 1 and then 5, giving "1,234,567".
			int count = len / insertCount;
			int first = len % insertCount;

			for (int i = 0 ; i < count ; ++i) {

				// When len divides evenly, first is 0 and the first pass inserts nothing, so
				// "123456" gives "123,456" with no leading separator.
				if (first != 0) {
					buf.insert(first, insertStr);
					// This adds one for the character just inserted, so the grouping assumes
					// insertStr is one character long.
					first += 1;
				}

				first += insertCount;

			}

			// The sign is removed before grouping and put back afterwards: -1234 gives "-1,234".
			if (isMinus) {
				buf.insert(0, "-");
			}

			result = buf.toString();

		} catch (Throwable e) {

			result = "";
			e.printStackTrace();

		}

		return result;

	}

	/**
	 * 주어진 숫자에서 세자리마다 , 붙여서 리턴
	 * @param str
	 * @return
	 */
	public static String addCharComma(int str) {

		return addChar(String.valueOf(str), ",", 3);

	}

	/**
	 * 주어진 문자열에서 세자리마다 , 붙여서 리턴
	 * @param str
	 * @return
	 */
	public static String addCharComma(String str) {

		return addChar(str, ",", 3);

	}

	/**
	 * 주어진 문자열에서 해시태그만 특정 위치에서 뽑아오는 함수
	 * @param str 확인해야할 문자열
	 * @param position 터치한 위치
	 * @return result(#까지 포함한다) - 해당 위치에 값이 없으면 null 이 들어간다
	 */
	public static String findHashTag(String str, int position) {

		String result = null;

		if (str != null) {

			Pattern p = Pattern.compile("(#\\w+)");
			Matcher matcher = p.matcher(str);

			boolean isExist = false;

			while (matcher.find()) {

				Log.e("matcher.start() : " + matcher.start());
				Log.e("matcher.end() : " + matcher.end());
				Log.e("matcher.group(1) : " + matcher.group(1));

				// A tag matches when position falls after its '#' and no later than its end. For
				// "hi #cat" (start 3, end 7), positions 4 to 7 match but 3 does not.
				if (position > matcher.start() && position <= matcher.end()) {
					result = matcher.group(1);
					isExist = true;
				}

				if (isExist) {
					break;
				}

			}

		}

		return result;

	}

	/**
	 * 주어진 문자열에서 해시태그만 찾는 함수
	 * @param str 확인해야할 문자열
	 * @param isRemoveHash 리스트에 해시 포함할것인가
	 * @return
	 */
	public ArrayList<String> findHashTag(String str, boolean isRemoveHash) {

		// -1 means no limit on the number of tags.
		return findHashTag(str, isRemoveHash, -1);

	}

	/**
	 * 주어진 문자열에서 해시태그만 찾는 함수
	 * @param str 확인해야할 문자열
	 * @param isRemoveHash 리스트에 해시 포함할것인가
	 * @param maxCount 리스트에 담을 카운팅
	 * @return
	 */
	public static ArrayList<String> findHashTag(String str, boolean isRemoveHash, int maxCount) {

		return findHashTag(new ArrayList<String>(), str, isRemoveHash, maxCount);

	}

	/**
	 * 주어진 문자열에서 해시태그만 찾는 함수
	 * @param tagArr 해시태그 만한 리스트를 확장하고자 하는 문자열
	 * @param str 확인해야할 문자열
	 * @param isRemoveHash 리스트에 해시 포함할것인가
	 * @return
	 */
	public static ArrayList<String> findHashTag(ArrayList<String> tagArr, String str, boolean isRemoveHash) {

		return findHashTag(tagArr, str, isRemoveHash, -1);

	}

	/**
	 * 주어진 문자열에서 해시태그만 찾는 함수
	 * @param tagArr 해시태그 만한 리스트를 확장하고자 하는 문자열
	 * @param str 확인해야할 문자열
	 * @param isRemoveHash 리스트에 해시 포함할것인가
	 * @param maxCount 리스트에 담을 카운팅
	 * @return
	 */
	public static ArrayList<String> findHashTag(ArrayList<String> tagArr, String str, boolean isRemoveHash, int maxCount) {

		if (str != null) {

		    boolean isMaxCount = maxCount == -1 ? false : true;

			Pattern p = Pattern.compile("(#\\w+)");
			Matcher matcher = p.matcher(str);

			while (matcher.find()) {

				Log.e("matcher.start() : " + matcher.start());
				Log.e("matcher.end() : " + matcher.end());

				// As written, true keeps the '#' and false strips it. The pattern allows only one
				// '#' per match.
				if (isRemoveHash) {

				    if (!tagArr.contains(matcher.group(1))) {
				    	tagArr.add(matcher.group(1));
				    }

				} else {

				    if (!tagArr.contains(matcher.group(1).replace("#", ""))) {
				    	tagArr.add(matcher.group(1).replace("#", ""));
				    }

				}

                // This check runs after each add and also counts entries already in tagArr, so a
                // tagArr at or over maxCount still gets one more new tag.
                if (isMaxCount && tagArr.size() >= maxCount) {
                    break;
                }

			}

		} else {

			// A null str returns null, not the list passed in.
			tagArr = null;

		}

		return tagArr;

	}

	/**
	 * 커서 위치에 있는 해시태그의 시작, 끝, 교체 후 끝 위치를 리턴
	 * @param str 원문
	 * @param hashTag 해시태그
	 * @param cursorPosition 현재 커서 위치
	 * @return
	 */
	public static int[] changeHashTagPosition(String str, String hashTag, int cursorPosition) {

	    if (str != null) {

	        // Stays {0, 0, 0} when no tag contains cursorPosition.
	        int[] resultCursorPosition = new int[3];

	        final Pattern p = Pattern.compile("(#\\w+)");
	        Matcher matcher = p.matcher(str);

	        boolean isExist = false;

	        while (matcher.find()) {

	            Log.e("matcher.start() : " + matcher.start());
	            Log.e("matcher.end() : " + matcher.end());
	            Log.e("matcher.group(1) : " + matcher.group(1));

	            if (cursorPosition > matcher.start() && cursorPosition <= matcher.end()) {

	                // 해시태그가 삽입된다고 가정하고 시작과 끝을 체크한다
	                resultCursorPosition[0] = matcher.start() + 1; // 시작하는 점
	                resultCursorPosition[1] = matcher.end(); // 선택되어야 하는 바뀌기전 텍스트의 기존 값
	                // Example: "hi #cat", cursor 5 and hashTag "dog" give {4, 7, 7}. Index 0 is
	                // just after the '#'.
	                resultCursorPosition[2] = resultCursorPosition[0] + hashTag.length(); // 이후 입력된 값

	            	isExist = true;

	            }

	            if (isExist) {
	                break;
	            }

	        }

	        return resultCursorPosition;

	    } else {

	        return null;

	    }

	}

    /**
     * 주어진 채팅정보에서 해시태그만 없애서 리턴해주는 함수
     * @param str
     * @return
     */
    public static String removeHashTag(String str) {

        String result = null;

        if (str != null) {

            Pattern p = Pattern.compile("(#\\w+)");
            Matcher matcher = p.matcher(str);

            StringBuffer sb = new StringBuffer();

            while(matcher.find())
            {

                // Only the tag text is removed; surrounding spaces remain, so "a #b c" gives "a
                // c".
                matcher.appendReplacement(sb, "");

            }

            matcher.appendTail(sb);

            result = sb.toString();

        }

        return result;

    }

    /**
     * 주어진 숫자가 만단위 이상 넘어가면 k 로 표시함
     *
     * @param cur
     * @return
     */
    public static String changeSI(String cur){

        // A non-numeric cur throws NumberFormatException here, outside the catch in the int
        // overload.
        return changeSI(Integer.parseInt(cur));

    }

    /**
     * 주어진 숫자가 n 단위 이상 넘어가면 k 로 표시함
     * @param src
     * @return
     */
    public static String changeSI(int src){

        String result = "0";

        // Negative input returns "0"; values below 10000 are returned as-is.
        if (src < 0) { return result; }


        if (src < 10000) {

            result = String.valueOf(src);

        } else {

            result = "0?";

            try {

                boolean isIntCheck = true;
                double num = (double)src;
                String[] SI_SYMBOL = { "k", "m", "b", "t" };
                double divide = 0;

                for (int i = 0 ; i < SI_SYMBOL.length ; ++i) {

                    // divide keeps one more decimal digit than num, so a single truncated decimal
                    // can be shown when num < 100.
                    divide = num/100;
                    num = num/1000;

                    if (num < 1000) {

                        if (num < 100) {
                            // Truncates rather than rounds: 12345 gives "12.3k" and 1234567 gives
                            // "1.2m", while 123456 stays whole as "123k".
                            num =  ((int)divide)/10.0;
                            isIntCheck = false;
                        }

                        if (isIntCheck) {
                            result = (int)num + SI_SYMBOL[i];
                        } else {
                            result = num + SI_SYMBOL[i];
                        }

                        break;

                    }

                }

            } catch (NumberFormatException e) {

                result = "0?";

            }

        }

        return result;

    }

    /**
     * txtInput 처리리스너
     */
    public interface OnSCEffectListener {

        /**
         * 특수문자 삽입 허용이 아닌경우
         */
        public void onSpacialCharacter();

        /**
         * . 을 처음에 위치할 수 없는 경우
         */
        public void onFrontDot();

        /**
         * . 이 두개이상 붙어 있는 경우
         */
        public void onOneDot();


        /**
         * . 을 마지막에 위치할 수 없는 경우
         */
        public void onBackDot();

    }

    /**
     * 주어진 문자열이 특수문자가 포함이 되었는지 체크해주는 함수
     * @param listener
     * @param userId
     * @return
     */
    public static boolean isSCEffect(OnSCEffectListener listener, String userId) {

        // 정상이면 true 실패면 false
        boolean isRight = false;

        // Without UNICODE_CHARACTER_CLASS, \W matches anything outside [A-Za-z0-9_], so Hangul and
        // other non-ASCII letters are rejected too.
        Pattern p = Pattern.compile("[\\W]");
        Matcher matcher = p.matcher(userId);

        while (matcher.find()) {

            // Matches are scanned left to right, so a disallowed character before the first '.' is
            // reported instead of a dot rule.
            if (!matcher.group(0).equals(".")) {

                // . 은 특수문자지만 허용해주기로 한다
                if (listener != null) {
                	listener.onSpacialCharacter();
                }

                return isRight;

            } else {

                // The dot rules check the whole string in the order front, doubled, back, and only
                // the first rule that fails is reported. An empty userId passes.
                p = Pattern.compile("^\\.");
                Matcher dotMatcher = p.matcher(userId);

                // . 이 맨 앞에 있을 경우에 대한 처리
                if (dotMatcher.find()) {

                    // . 을 처음에 위치할 수 없다고 출력한다
                	if (listener != null) {
                		listener.onFrontDot();
                	}

                    return isRight;

                }

                p = Pattern.compile("\\.{2,}");
                dotMatcher = p.matcher(userId);

                // . 이 연속하여 두개 있을경우에 대한 처리
                if (dotMatcher.find()) {

                    // . 이 두개 이상 붙어 있을 수 없다고 출력한다
                    if (listener != null) {
                    	listener.onOneDot();
                    }

                    return isRight;

                }

                p = Pattern.compile("\\.$");
                dotMatcher = p.matcher(userId);

                // . 이 맨 뒤에 있을 경우에 대한 처리
                if (dotMatcher.find()) {

                    // . 이 마지막에 있을 수 없다고 출력한다
                    if (listener != null) {
                		listener.onBackDot();
                	}

                    return isRight;

                }

            }

        }

        // 아무런 이슈가 없다면 true를 리턴한다
        isRight = true;

        return isRight;

    }

    /**
     * regex 에 일치하는 텍스트에 클릭 링크, 색상, 굵게를 적용
     *
     * @param tv
     * @param regex
     * @param color
     * @param noUnderlineClickableSpan
     */
    public static void setLink(TextView tv, String regex, int color, NoUnderlineClickableSpan noUnderlineClickableSpan) {

        if (NullInfo.isNull(tv) || NullInfo.isNull(regex)) {
            return;
        }

        Spannable sp = new SpannableString( tv.getText() );  //get Text
        Matcher matcher = Pattern.compile( regex ).matcher( sp );

        while ( matcher.find() ) {
            sp.setSpan (new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    noUnderlineClickableSpan.onClick(widget);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    noUnderlineClickableSpan.updateDrawState(ds);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   // make target word clickable
            sp.setSpan (new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   // change target word color
            sp.setSpan (new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   // make target word bold
        }

        // LinkMovementMethod lets the ClickableSpan receive touches.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(sp);
    }

    /**
     * A non-static inner class, so an instance needs an enclosing StringTokenizerManager.
     */
    public class NoUnderlineClickableSpan extends ClickableSpan {


        @Override
        public void onClick(View widget) {

        }
        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            super.updateDrawState(ds);
            // The superclass applies link colour and underline; only the underline is turned off
            // afterwards.
            ds.setUnderlineText(false); // set to false to remove underline
        }

    };

    /**
     * html 형식의 텍스트를 찾아온다
     *
     * @param html
     */
    public static CharSequence htmlFormat(String html) {

    	if (NullInfo.isNull(html)) { return null; }

    	return Html.fromHtml(html);

    }

    /**
     * html 형식의 텍스트를 찾아온다
     *
     * @param html
     * @param contents
     */
    public static CharSequence htmlFormat(String html, String[] contents) {

    	if (NullInfo.isNull(html) || NullInfo.isNull(contents)) { return null; }

    	// contents go in before HTML parsing, so markup inside them is interpreted. Locale.KOREA
    	// controls how format specifiers render numbers.
    	return Html.fromHtml(String.format(Locale.KOREA, html, (Object[]) contents));

    }

    /**
     * 주어진 문자열에서 regex 표현식에 일치하는 텍스트만 color 로 셋팅을 해준다
     *
     * @param fullChar
     * @param regexChar
     * @param color
     * @return
     */
    public static Spannable changeFindCharColor(String fullChar, String regexChar, int color) {

		Spannable spannable = null;

		if (NullInfo.isNull(fullChar)) { return spannable; }

		if (NullInfo.isNull(regexChar)) {
			spannable = new SpannableString(fullChar);
			return spannable;
		}

		spannable = new SpannableString(fullChar);
		Matcher matcher = Pattern.compile(regexChar).matcher(spannable);

     	while (matcher.find()) {
     		
     		spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set color
     		spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set bold
     		
     	}

     	return spannable;

	}

    /**
     * 주어진 문자열에서 regex 표현식에 일치하는 텍스트만 color 로 셋팅을 해준다
     *
     * @param fullChar
     * @param regexChar
     * @param color
     * @return
     */
    public static Spannable changeFindCharColor(String fullChar, String[] regexChar, int[] color) {

		Spannable spannable = null;

		if (NullInfo.isNull(fullChar)) { return spannable; }

		if (NullInfo.isNull(regexChar)) {
			spannable = new SpannableString(fullChar);
			return spannable;
		}

		spannable = new SpannableString(fullChar);
		Matcher matcher = null;

		String str;
		int cl;

		for (int i = 0 ; i < regexChar.length ; ++i) {

			str = regexChar[i];
			// color must be at least as long as regexChar, or indexing throws.
			cl = color[i];

			matcher = Pattern.compile(str).matcher(spannable);

	     	while (matcher.find()) {

	     		spannable.setSpan(new ForegroundColorSpan(cl), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set color
	     		spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set bold

	     	}

		}

     	return spannable;

	}

    /**
     * 영어 설정일 경우 숫자에 서수 접미사를 붙여 리턴
     *
     * @param context
     * @param number
     * @return
     */
    public static String changeNumberEn(Context context, String number) {

		String language = context.getResources().getConfiguration().locale.getLanguage();
		String languageEn = Locale.ENGLISH.getLanguage();

		try {

			// Numbers ending in 1, 2 or 3, other than 11, 12 and 13, take st, nd or rd; every other value gets th.
			if (language == languageEn) {

				int result = Integer.parseInt(number);

				if (result % 10 == 1 && result % 100 != 11) {
					number = result + "st";
				} else if (result % 10 == 2 && result % 100 != 12) {
					number = result + "nd";
				} else if (result % 10 == 3 && result % 100 != 13) {
					number = result + "rd";
				} else {
					number = result + "th";
				}

			}

		} catch (Exception e) {

		}

		// A number that does not parse is returned unchanged because the exception is swallowed.
		return number;

	}

    /**
     * 영어 설정일 경우 숫자에 서수 접미사를 붙여 리턴
     *
     * @param context
     * @param number
     * @return
     */
    public static String changeNumberEn(Context context, int number) {

		String language = context.getResources().getConfiguration().locale.getLanguage();
		String languageEn = Locale.ENGLISH.getLanguage();

		if (language == languageEn) {

			if (number % 10 == 1 && number % 100 != 11) {
				return number + "st";
			} else if (number % 10 == 2 && number % 100 != 12) {
				return number + "nd";
			} else if (number % 10 == 3 && number % 100 != 13) {
				return number + "rd";
			} else {
				return number + "th";
			}

		}

		return "" + number;

	}

    /**
     * 중국어 글자 수를 리턴해주는 함수
     *
     * @param str
     * @return
     */
    public static int getCountChineseText(String str) {

		int index = 0;
		int count = 0;

		while (index < str.length()) {

		    // 인덱스에 해당하는 코드 포인트를 가져온다
		    int codePoint = str.codePointAt(index);
		    // The loop steps by code point, so a supplementary character such as an Extension B
		    // ideograph is counted once rather than once per surrogate.
		    index += Character.charCount(codePoint);

		    // codePoint 의 문자가 CJK 관련 유니코드 블록에 속하는지 판단
		    if (Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
		        Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
		        Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
		        Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS ||
		        Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
		        Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT ||
		        Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
		        Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS) {

		    	// CJK punctuation and enclosed letters count as well.
		    	++count;

		    }
		  }

		  return count;

	}

}
