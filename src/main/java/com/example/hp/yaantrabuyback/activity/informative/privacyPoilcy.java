/*
 * Displays a privacy policy page by converting a fixed HTML document with Html.fromHtml into a
 * spanned string and setting it on one TextView. A link movement method is then attached so that
 * taps on the embedded email and phone anchors are acted on. The API level selects the fromHtml
 * overload, and each branch holds its own complete copy of the markup. The two copies must be
 * edited together; they already differ in the contact block. Nothing is fetched from the network
 * or stored; the whole policy is a string constant in the class.
 */
package com.example.hp.yaantrabuyback.activity.informative;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import app.util.DialogUtils;

import yaantra.phoneCash.appDiagnose.R;

public  class privacyPoilcy extends AppCompatActivity
{
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Requesting the no-title feature must happen before setContentView; a later request makes
        // Android throw an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout is whyus_layout, not a privacy-specific one; it must contain
        // text_privacy_policy, or policyText is null and setText throws.
        setContentView(R.layout.whyus_layout);
        DialogUtils.setupToolbar(this, "Privacy Policy");
        TextView policyText = findViewById(R.id.text_privacy_policy);
        // N is API 24, the level that introduced the fromHtml overload taking flags. Older devices
        // do not have that method, which is why the else branch calls the one-argument version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
        {
            // Only tags and inline styles that Html.fromHtml understands take effect. Headings,
            // bold, line breaks and list items show, while CSS such as margins, uppercase
            // transforms and font sizes may be ignored. The mailto and tel anchors become link
            // spans, which the link movement method set below makes clickable.
            policyText.setText(Html.fromHtml("<!DOCTYPE html>\n" +
                    "<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"utf-8\" />\n" +
                    "    <title></title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div style=\"line-height:28px; text-align:justify;\">\n" +
                    "    <h3 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:18px;\">Privacy Policy  </strong> </h3>\n" +
                    "\t<h4 style=\"margin:10px 0px 0px 0px; font-size:15px;\"> <Strong style=\"text-transform:uppercase\">Return Policy </strong> </h4>\n" +
                    "\tGuaranteed Repair with Easy Refund and Return Policy\n" +
                    "\t\n" +
                    "\t<h4 style=\"margin:10px 0px 0px 0px; font-size:15px;\"> <Strong style=\"text-transform:uppercase\">Information Collection and Use </strong> </h4>\n" +
                    "\tPersonal Information We Collect When you interact with us, we may ask you to supply us with Personal Information. For example, we may collect Personal Information when you:\n" +
                    "\t\t\n" +
                    "\t\t \n" +
                    "\t\t <ol style=\"padding-left: 17px; margin-top: 0;\">\n" +
                    "\t\t <li>Use our Services, including our Website, or use/download any of our Apps, </li>\n" +
                    "\t\t <li>Request quotes, support, information, or access to our information, products and services, </li>\n" +
                    "\t\t <li>Download Content, software or a software update, </li>\n" +
                    "\t\t <li>Subscribe to newsletters, promotional emails, alerts, updates or other materials, </li>\n" +
                    "\t\t <li>Register for webinars or other content offers, or Contact Us </li>\n" +
                    "\t\t </ul>\n" +
                    "\t\t \t\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px;\">Blogs, Social Media and other Public Forums</strong> </h4>\t\n" +
                    "We may offer blogs, social media profiles, message boards, bulletin boards or similar public forums where you and other users of our services can post content or otherwise communicate. The protections described in this Privacy Policy do not apply when you provide information (including personally identifiable information about any person) in connection with your use of these public forums. We may use your name to identify you with a posting in a public forum. Any information you share in a public forum is public information and may be seen or collected by other persons, including third parties that do not adhere to the standards set forth in this Privacy Policy. We are not responsible for events arising from the distribution of any information you choose to publicly post or share through our online services.\t\t\n" +
                    "\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px; \">HelpCenter</strong> </h4>\t\n" +
                    "\n" +
                    "Have any query?<br/> Visit FAQ's Section Submit your query or call us.\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px; \">CONTACT US</strong> </h4>\n" +
                    "\n" +
                    "12, Example Street\n" +
                    "Sample City\n" +
                    "Landmark : Next to Example Plaza\n" +
                    "Sample City 000000<Br/>\n" +
                    "<Strong>Email: </strong> <a style=\"color:#00b3e4; font-weight:bold;\" href=\"mailto:support@devicora.example\">support@devicora.example </a> <Br/>\n" +
                    "<Strong>Contact Us:</Strong> <a style=\"color:#00b3e4; font-weight:bold;\" href=\"tel:000-0000000\">000-0000000</a>\n" +
                    "\t</div>\n" +
                    "</body>\n" +
                    "</html>", Html.FROM_HTML_MODE_COMPACT));
        }
        else
        {
            // Pre-N path: the one-argument fromHtml runs in legacy mode, which separates block
            // elements such as headings with blank lines. Spacing therefore differs from the API
            // 24 branch. List item tags are not given bullets in this mode, so the five entries
            // run together as plain text. The contact block here is written as a single line with
            // different address and phone text. The tel anchor's href holds the bare digits while
            // its visible text is formatted with brackets and spaces.
            policyText.setText(Html.fromHtml("<!DOCTYPE html>\n" +
                    "<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"utf-8\" />\n" +
                    "    <title></title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div style=\"line-height:28px; text-align:justify;\">\n" +
                    "    <h3 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:18px;\">Privacy Policy  </strong> </h3>\n" +
                    "\t<h4 style=\"margin:10px 0px 0px 0px; font-size:15px;\"> <Strong style=\"text-transform:uppercase\">Return Policy </strong> </h4>\n" +
                    "\tGuaranteed Repair with Easy Refund and Return Policy\n" +
                    "\t\n" +
                    "\t<h4 style=\"margin:10px 0px 0px 0px; font-size:15px;\"> <Strong style=\"text-transform:uppercase\">Information Collection and Use </strong> </h4>\n" +
                    "\tPersonal Information We Collect When you interact with us, we may ask you to supply us with Personal Information. For example, we may collect Personal Information when you:\n" +
                    "\t\t\n" +
                    "\t\t \n" +
                    "\t\t <ol style=\"padding-left: 17px; margin-top: 0;\">\n" +
                    "\t\t <li>Use our Services, including our Website, or use/download any of our Apps, </li>\n" +
                    "\t\t <li>Request quotes, support, information, or access to our information, products and services, </li>\n" +
                    "\t\t <li>Download Content, software or a software update, </li>\n" +
                    "\t\t <li>Subscribe to newsletters, promotional emails, alerts, updates or other materials, </li>\n" +
                    "\t\t <li>Register for webinars or other content offers, or Contact Us </li>\n" +
                    "\t\t </ul>\n" +
                    "\t\t \t\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px;\">Blogs, Social Media and other Public Forums</strong> </h4>\t\n" +
                    "We may offer blogs, social media profiles, message boards, bulletin boards or similar public forums where you and other users of our services can post content or otherwise communicate. The protections described in this Privacy Policy do not apply when you provide information (including personally identifiable information about any person) in connection with your use of these public forums. We may use your name to identify you with a posting in a public forum. Any information you share in a public forum is public information and may be seen or collected by other persons, including third parties that do not adhere to the standards set forth in this Privacy Policy. We are not responsible for events arising from the distribution of any information you choose to publicly post or share through our online services.\t\t\n" +
                    "\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px; \">HelpCenter</strong> </h4>\t\n" +
                    "\n" +
                    "Have any query?<br/> Visit FAQ's Section Submit your query or call us.\n" +
                    "\n" +
                    "<h4 style=\"margin-bottom:0px; margin-top: 10px;\"> <Strong style=\"text-transform:uppercase; font-size:15px; \">CONTACT US</strong> </h4>\n" +
                    "\n" +
                    "45 B, Example Road, Sample Colony, Near Example Hall, Sample City 000000<Br/>\n" +
                    "<Strong>Email: </strong> <a style=\"color:#00b3e4; font-weight:bold;\" href=\"mailto:support@devicora.example\">support@devicora.example </a> <Br/>\n" +
                    "<Strong>Contact Us:</Strong> <a style=\"color:#00b3e4; font-weight:bold;\" href=\"tel:00000000000\">(000) 000 00 000</a>\n" +
                    "\t</div>\n" +
                    "</body>\n" +
                    "</html>"));
        }
        // URLSpans created from the anchors are drawn as links, but a tap does nothing unless
        // LinkMovementMethod is set. A tap on a mailto or tel link then starts an ACTION_VIEW
        // intent for that URI. Because the call comes after the if/else, it applies to whichever
        // markup was rendered. LinkMovementMethod also lets the TextView scroll its own text.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
