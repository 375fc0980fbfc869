package loan.kmmob.com.loan2.until;

import java.util.Random;

/**
 * Made-up lines for the home screen's rotating row: who borrowed how much.
 */
public class MakeRowInfoText {

    private static final String[] PHONE_PREFIXES = {"134", "138", "150", "159", "177", "186", "189"};
    private static final Random RANDOM = new Random();

    /**
     * A fresh batch of 14 lines, the number the home screen shows before it asks again.
     */
    public static String[] getStr() {
        String[] lines = new String[14];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = String.format("恭喜 %s****%04d 成功借款 %d 元",
                    PHONE_PREFIXES[RANDOM.nextInt(PHONE_PREFIXES.length)], RANDOM.nextInt(10000),
                    (RANDOM.nextInt(20) + 1) * 500);
        }
        return lines;
    }
}
