package app.util;

import android.text.method.LinkMovementMethod;

/**
 * Movement method for a TextView holding ClickableSpans: a tap on a span runs its onClick.
 */
public class ClickableTextMovementMethod extends LinkMovementMethod {
}
