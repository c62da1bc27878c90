// Stand-in for an unserved utility library.
package core.lib.base.util.text;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
