/*
 * Shows a static About Us page by parsing a fixed HTML string with Html.fromHtml into styled text
 * and placing it in one TextView under a toolbar. The device API level decides which fromHtml
 * overload is called. Each branch carries its own full copy of the markup, so any wording change
 * has to be made in both strings.
 */
package com.example.hp.yaantrabuyback.activity.informative;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import app.util.DialogUtils;

import yaantra.phoneCash.appDiagnose.R;

public class aboutUsActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, or Android throws an
        // AndroidRuntimeException. That is why this call comes ahead of super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_lyout);
        DialogUtils.setupToolbar(this, "About Us");
        // The inflated layout must contain txt_about_us. If findViewById returns null, both
        // setText calls below throw a NullPointerException.
        TextView aboutText = findViewById(R.id.txt_about_us);
        // API 24 (N) added the flags overload of fromHtml. Calling it on older devices would fail
        // with NoSuchMethodError, so the else branch uses the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_COMPACT separates block elements such as the h1, div and p with
            // single line breaks. Only tags fromHtml understands take effect: the doctype and head
            // are dropped, strong becomes bold, and CSS such as line-height is not applied to the
            // TextView.
            aboutText.setText(Html.fromHtml("<!DOCTYPE html>\n" +
                    "<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"utf-8\" />\n" +
                    "    <title></title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div style=\"line-height:28px; text-align:justify;\">\n" +
                    "    <h1 >About us</h1>\n" +
                    "    Devicora marked its presence in 2013 as an entirely committed brand, dealing in refurbished smartphones segment. We at Devicora have aligned our efforts to the country's collective vision to brace our people for the upcoming digital revolution. With a wide assortment of smartphones and services, we are going great and strong towards our vision. We are young but enthusiastic, we are new but well known and we are moving ahead with a strong base of  <Strong>1,20,000+ satisfied clientele </Strong>, which is growing every day and this very moment too. Till date we have repaired more than  <Strong>60,000 smartphones </Strong> and have infused more value to our customer’s digital investments. Devicora is a single window stopover that caters to all smartphone queries such as broken glass, water damage, software problem, and power issue etc. with best in the industry services. Refurbishing the smart gadgets is what we are good at! \n" +
                    "\t\n" +
                    "    <p style=\"margin-top: 10px;\">At Devicora, we deal in multiple sub-segments of refurbishing market. Our core function areas are categorized under three sections that are: Refurbished, Unboxed and Pre-owned. Every section has a committed inventory that caters to diverse needs of our wide clientele, from varied demographic, geographic and linguistic identities. We entertain our clientele with incredible deals throughout the year, so next time if you mess up with your smartphone. </p>\n" +
                    "\t</div>\n" +
                    "</body>\n" +
                    "</html>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            // Below API 24 the one-argument fromHtml formats blocks in its legacy way, so spacing
            // can differ from the branch above. This copy of the markup is not byte-identical to
            // the one above: it bolds an extra phrase and has a trailing space in the heading.
            aboutText.setText(Html.fromHtml("<!DOCTYPE html>\n" +
                    "<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"utf-8\" />\n" +
                    "    <title></title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div style=\"line-height:28px; text-align:justify;\">\n" +
                    "    <h1 >About us </h1>\n" +
                    "    Devicora marked its presence in  <Strong>2013 </strong> as an entirely committed brand, dealing in refurbished smartphones segment. We at Devicora have aligned our efforts to the country's collective vision to brace our people for the upcoming digital revolution. With a wide assortment of smartphones and services, we are going great and strong towards our vision. We are young but enthusiastic, we are new but well known and we are moving ahead with a strong base of  <Strong>1,20,000+ satisfied clientele </Strong>, which is growing every day and this very moment too. Till date we have repaired more than  <Strong>60,000 smartphones </Strong> and have infused more value to our customer’s digital investments. Devicora is a single window stopover that caters to all smartphone queries such as broken glass, water damage, software problem, and power issue etc. with best in the industry services. Refurbishing the smart gadgets is what we are good at! \n" +
                    "\t\n" +
                    "    <p style=\"margin-top: 10px;\">At Devicora, we deal in multiple sub-segments of refurbishing market. Our core function areas are categorized under three sections that are: Refurbished, Unboxed and Pre-owned. Every section has a committed inventory that caters to diverse needs of our wide clientele, from varied demographic, geographic and linguistic identities. We entertain our clientele with incredible deals throughout the year, so next time if you mess up with your smartphone. </p>\n" +
                    "\t</div>\n" +
                    "</body>\n" +
                    "</html>"));
        }
    }
}
