package com.zenvodor.commons.convertor;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns Tamil Unicode text into the Bamini font encoding, where each Tamil glyph is an ASCII key
 * and the vowel signs ெ, ே and ை are written before their consonant. Other text is left as it is.
 */
public class TamilUnicodeConvertor {

	private static final String TAMIL = "அஆஇஈஉஊஎஏஐஒஓஔஃகஙசஞடணதநபமயரலவழளறனஜஷஸஹ்ாிீ";
	private static final String[] BAMINI = { "m", "M", ",", "<", "c", "C", "v", "V", "I", "x", "X", "xs", "/",
			"f", "q", "r", "Q", "l", "z", "j", "e", "g", "k", "a", "u", "y", "t", "o", "s", "w", "d",
			"[", "\"", "]", "`", ";", "h", "p", "P" };
	/**
	 * Consonants whose ு form is their Bamini key in upper case.
	 */
	private static final String U_FORM_UPPER = "fruzjegkayltoswd";

	private static final Map<Character, String> MAP = new HashMap<Character, String>();

	static {
		for (int i = 0; i < TAMIL.length(); i++) {
			MAP.put(TAMIL.charAt(i), BAMINI[i]);
		}
	}

	public static String convertToBamini(String input) {
		StringBuilder output = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String letter = MAP.containsKey(c) ? MAP.get(c) : String.valueOf(c);
			char sign = i + 1 < input.length() ? input.charAt(i + 1) : 0;
			if (!isConsonant(c) || !isJoinedSign(sign)) {
				output.append(letter);
				continue;
			}
			i++;
			switch (sign) {
				case 'ெ' : output.append('n').append(letter); break;
				case 'ே' : output.append('N').append(letter); break;
				case 'ை' : output.append('i').append(letter); break;
				case 'ொ' : output.append('n').append(letter).append('h'); break;
				case 'ோ' : output.append('N').append(letter).append('h'); break;
				case 'ௌ' : output.append('n').append(letter).append('s'); break;
				case 'ு' : output.append(U_FORM_UPPER.contains(letter) ? letter.toUpperCase() : letter + "{"); break;
				default : output.append(letter).append('_');
			}
		}
		return output.toString();
	}

	private static boolean isConsonant(char c) {
		return c >= 'க' && c <= 'ஹ';
	}

	/**
	 * The vowel signs that Bamini writes before, around or joined with their consonant.
	 */
	private static boolean isJoinedSign(char c) {
		return "ெேைொோௌுூ".indexOf(c) >= 0;
	}
}
