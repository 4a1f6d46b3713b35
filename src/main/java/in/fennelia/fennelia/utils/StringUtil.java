package in.fennelia.fennelia.utils;

/**
 * StringUtil class with the string helpers the screens share
 */
public class StringUtil {

    /**
     * This method upper-cases the first letter of every word, e.g. "aries" becomes "Aries"
     * @param input text to convert
     * @return the text in title case
     */
    public static String toTitleCase(String input) {
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;
        for (char c : input.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }
            titleCase.append(c);
        }
        return titleCase.toString();
    }
}
