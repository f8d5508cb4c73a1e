/*
 * Checks convertToBamini, which maps Tamil Unicode text to the Bamini encoding, puts vowel signs
 * written before a consonant first in the output, and leaves non-Tamil characters unchanged.
 */
package com.zenvodor.commons.convertor;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TamilUnicodeConvertorTest {

	@Test
	public void plainWordsMapLetterByLetter() {
		assertEquals("jkpo;", TamilUnicodeConvertor.convertToBamini("தமிழ்"));
		assertEquals("tzf;fk;", TamilUnicodeConvertor.convertToBamini("வணக்கம்"));
	}

	@Test
	public void signsWrittenBeforeTheConsonantComeFirst() {
		// Each input joins a consonant with a vowel sign; the expected strings fix the order the
		// converter must emit.
		assertEquals("nfh", TamilUnicodeConvertor.convertToBamini("கொ"));
		assertEquals("NrhI", TamilUnicodeConvertor.convertToBamini("சோஐ"));
		assertEquals("ney;iy", TamilUnicodeConvertor.convertToBamini("நெல்லை"));
		assertEquals("Fwp", TamilUnicodeConvertor.convertToBamini("குறி"));
	}

	@Test
	public void textWithoutTamilIsLeftAsItIs() {
		assertEquals("News 24, today!", TamilUnicodeConvertor.convertToBamini("News 24, today!"));
	}
}
