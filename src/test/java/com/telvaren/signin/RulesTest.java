/*
 * Checks the sign-in input validators and the picture verification code under Robolectric. Each
 * format validator goes through one helper with lists of accepted and rejected strings. The emoji
 * check is tested on its own because its answer runs the other way. The picture code is drawn
 * several times from one shared instance to show that each drawing holds a new code.
 */
package com.telvaren.signin;

import android.graphics.Bitmap;

import com.telvaren.View.view.Code;
import com.telvaren.View.view.RegExp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Every isX but isEnjoy answers true for input of the wrong format. */
    private static void rule(Predicate<String> isBad, String[] good, String[] bad) {
        // Each assertion's message is the input itself, so a failure names the string that was
        // judged wrongly.
        for (String s : good) {
            assertFalse(s, isBad.test(s));
        }
        for (String s : bad) {
            assertTrue(s, isBad.test(s));
        }
    }

    @Test
    public void formatChecksAnswerTrueForBadInput() {
        // The rejected phone cases are 10 and 12 digits, a number starting 12 instead of 13 or 19,
        // and a trailing letter.
        rule(RegExp::isPhone, new String[]{"13800000001", "19912345678"}, new String[]{"", "1380000000", "12800000001", "138000000012", "1380000000a"});
        rule(RegExp::isPassword, new String[]{"abc123", "a_b_c_d_e_f1", "123456"}, new String[]{"", "abc12", "abc1234567890", "Abc123", "abc 123", "abc-123"});
        rule(RegExp::isAutoCode, new String[]{"012345"}, new String[]{"", "12345", "1234567", "12345a"});
        // The accepted IDs are 18 characters and may end in X of either case. Each rejected ID
        // breaks one field: 17 characters, a leading 0, month 13, day 32, or a year in the 1700s.
        rule(RegExp::isIDCard, new String[]{"440305199001010018", "11010120001231123X", "11010120001231123x"},
                new String[]{"", "44030519900101001", "040305199001010018", "440305199013010018", "440305199001320018", "440305179001010018"});
        rule(RegExp::isWechat, new String[]{"wx_lisi", "a12345", "Ab-c_d"}, new String[]{"", "a1234", "9abcdef", "a1234567890123456789x", "wx lisi"});
        rule(RegExp::isRealName, new String[]{"李四", "阿卜杜·热合曼"}, new String[]{"", "李", "Li Si", "李4"});
        rule(RegExp::isBankNum, new String[]{"6222021234567890", "6222021234567890123"}, new String[]{"622202123456789", "62220212345678901234"});
        rule(RegExp::isEmail, new String[]{"u10001@example.com"}, new String[]{"u10001", "u@example", "@example.com"});
        rule(RegExp::isQQNo, new String[]{"80000", "12345678901"}, new String[]{"8000", "012345", "123456789012"});
        // Accepted addresses may mix Latin letters, spaces, a hyphen and a full-width comma. A
        // single character and a trailing emoji are rejected.
        rule(RegExp::isDetailsAddress, new String[]{"科技园1号", "Room 3-2，科技园"}, new String[]{"", "科", "科技园1号😀"});
    }

    @Test
    public void enjoyCheckAnswersTrueForTextWithoutEmoji() {
        assertTrue(RegExp.isEnjoy("理由写得足够长了，abc123！"));
        assertFalse(RegExp.isEnjoy("好😀"));
        assertFalse(RegExp.isEnjoy("好☀"));
    }

    @Test
    public void pictureCodeIsRedrawnWithAFreshFourCharacterCode() {
        Code code = Code.getInstance();
        assertSame(code, Code.getInstance());
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            Bitmap picture = code.createBitmap();
            assertEquals(200, picture.getWidth());
            assertEquals(80, picture.getHeight());
            assertTrue(code.getCode(), code.getCode().matches("[2-9a-km-np-zA-HJ-NP-Z]{4}"));
            seen.add(code.getCode());
        }
        // Five drawings giving more than one distinct code show that createBitmap makes a new code
        // rather than redrawing the old one.
        assertTrue(seen.size() > 1);
    }
}
