package com.galdetor.mobile.am.application;

public class EmojiFilter {

    /**
     * True when the string holds an emoji: a code point in the emoji and pictograph blocks
     * (U+1F000-U+1FAFF), the symbol blocks U+2300-U+23FF, U+2600-U+27BF, U+2B00-U+2BFF, or the
     * emoji joiner/variation selector (U+200D, U+FE0F). False for null or "".
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF)
                    || (cp >= 0x2300 && cp <= 0x23FF)
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0x200D || cp == 0xFE0F) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
