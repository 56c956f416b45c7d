/*
 * A Robolectric test of the PIN screen's terms line. The line holds two clickable spans, and each
 * opens its own page screen with a title and body text.
 */
package com.solnorix.salon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.solnorix.salon.AppTestBase;
import com.solnorix.salon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GeneratePinActivityTest extends AppTestBase {

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        // The screen is started directly with the number and customer id it is given elsewhere.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneratePinActivity.class)
                .putExtra("number", "+919876543210").putExtra("customerid", 1);
        GeneratePinActivity pin = Robolectric.buildActivity(GeneratePinActivity.class, intent).setup().get();
        TextView terms = pin.findViewById(R.id.termsText);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans, in order: terms first, then privacy.
        assertEquals(2, links.length);
        assertEquals("Terms & Conditions", linkText(text, links[0]));
        assertEquals("Privacy Policy", linkText(text, links[1]));

        // Calling onClick on the span directly stands in for a tap on its text.
        links[0].onClick(terms);
        TermsConditionActivity tc = next(pin, TermsConditionActivity.class);
        assertEquals(pin.getString(R.string.terms_title), text(tc, R.id.actBar_title));
        assertEquals(pin.getString(R.string.terms), text(tc, R.id.page_text));

        links[1].onClick(terms);
        PrivacyPolicyActivity pp = next(pin, PrivacyPolicyActivity.class);
        assertEquals(pin.getString(R.string.privacy_title), text(pp, R.id.actBar_title));
        assertTrue(text(pp, R.id.page_text).startsWith("This app stores the details you give it"));
    }

    /**
     * Returns the characters a span covers, trimmed of any surrounding spaces.
     */
    private static String linkText(Spanned text, ClickableSpan span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
