/*
 * Wires the views of the third customer report card screen to its activity. The constructor looks
 * up each view by id under the given root and stores most of them in fields of the target. It
 * gives every clickable view a debouncing listener that passes the tapped view to the target's
 * single onClickListener(View). Lookups fail fast: a missing id or a view of the wrong class
 * throws while the screen is being bound, and the quoted description names the field or method
 * involved. Binding must therefore run after the layout is attached under source, and before the
 * activity reads any of these fields.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Holds no state of its own. Every result is written straight into the target's fields, so those
 * fields cannot be private for these assignments to compile.
 */
public class CustomerReportCardThirdActivity_ViewBinding implements Unbinder {
    /**
     * target is final because each anonymous listener below captures it. source is the root
     * searched for every id, so all these ids must sit under it.
     */
    public CustomerReportCardThirdActivity_ViewBinding(final CustomerReportCardThirdActivity target, View source) {
        // Plain lookups with no click handling. findRequiredViewAsType finds the view and checks
        // its class in one call, throwing IllegalStateException with the quoted description if the
        // id is absent.
        target.txt_damage = Utils.findRequiredViewAsType(source, R.id.txt_damage, "field 'txt_damage'", TextView.class);
        target.txt_scratch = Utils.findRequiredViewAsType(source, R.id.txt_scratch, "field 'txt_scratch'", TextView.class);
        target.txt_dot_and_patches = Utils.findRequiredViewAsType(source, R.id.txt_dot_and_patches, "field 'txt_dot_and_patches'", TextView.class);
        // Scratch variable reused for each clickable view. Keeping it as a plain View lets the
        // listener be set even where, further down, no typed field receives the view.
        View view;
        // For views that have both a field and a listener, the lookup and the cast are two
        // separate steps. The description names both, so an error points at the field and at the
        // method that needed the view.
        view = Utils.findRequiredView(source, R.id.select_scratch_text, "field 'select_scratch_text' and method 'onClickListener'");
        // castView checks that the found view is a TextView and throws if the layout uses another
        // class under this id. A layout change must keep the view's class in step with the field's
        // type.
        target.select_scratch_text = Utils.castView(view, R.id.select_scratch_text, "field 'select_scratch_text'", TextView.class);
        // DebouncingOnClickListener drops a tap that arrives before the previous tap's re-enable
        // has run on the main thread. The flag it uses is shared by all such listeners, so
        // near-simultaneous taps on two different buttons here also produce only one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener funnels into this one method with the tapped view. The target
                // therefore has to tell the buttons apart from the view passed in, for example by
                // its id.
                target.onClickListener(v);
            }
        });
        // Each yes/no pair of Buttons below is bound the same way. Adding a new pair means
        // repeating the find, cast and listener steps with its own ids and a matching field on the
        // target.
        view = Utils.findRequiredView(source, R.id.btn_damage_yes, "field 'btn_damage_yes' and method 'onClickListener'");
        target.btn_damage_yes = Utils.castView(view, R.id.btn_damage_yes, "field 'btn_damage_yes'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_damage_no, "field 'btn_damage_no' and method 'onClickListener'");
        target.btn_damage_no = Utils.castView(view, R.id.btn_damage_no, "field 'btn_damage_no'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_DnP_yes, "field 'btn_DnP_yes' and method 'onClickListener'");
        target.btn_DnP_yes = Utils.castView(view, R.id.btn_DnP_yes, "field 'btn_DnP_yes'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_DnP_no, "field 'btn_DnP_no' and method 'onClickListener'");
        target.btn_DnP_no = Utils.castView(view, R.id.btn_DnP_no, "field 'btn_DnP_no'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_gumming_yes, "field 'btn_gumming_yes' and method 'onClickListener'");
        target.btn_gumming_yes = Utils.castView(view, R.id.btn_gumming_yes, "field 'btn_gumming_yes'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_gumming_no, "field 'btn_gumming_no' and method 'onClickListener'");
        target.btn_gumming_no = Utils.castView(view, R.id.btn_gumming_no, "field 'btn_gumming_no'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_GnD_yes, "field 'btn_GnD_yes' and method 'onClickListener'");
        target.btn_GnD_yes = Utils.castView(view, R.id.btn_GnD_yes, "field 'btn_GnD_yes'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_GnD_no, "field 'btn_GnD_no' and method 'onClickListener'");
        target.btn_GnD_no = Utils.castView(view, R.id.btn_GnD_no, "field 'btn_GnD_no'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_hardKey_yes, "field 'btn_hardKey_yes' and method 'onClickListener'");
        target.btn_hardKey_yes = Utils.castView(view, R.id.btn_hardKey_yes, "field 'btn_hardKey_yes'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_hardKey_no, "field 'btn_hardKey_no' and method 'onClickListener'");
        target.btn_hardKey_no = Utils.castView(view, R.id.btn_hardKey_no, "field 'btn_hardKey_no'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_camera_glass_d_yes, "field 'btn_camera_glass_d_yes' and method 'onClickListener'");
        target.btn_camera_glass_d_yes = Utils.castView(view, R.id.btn_camera_glass_d_yes, "field 'btn_camera_glass_d_yes'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_camera_glass_d_no, "field 'btn_camera_glass_d_no' and method 'onClickListener'");
        target.btn_camera_glass_d_no = Utils.castView(view, R.id.btn_camera_glass_d_no, "field 'btn_camera_glass_d_no'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sim_tray_missing_yes, "field 'btn_sim_tray_missing_yes' and method 'onClickListener'");
        target.btn_sim_tray_missing_yes = Utils.castView(view, R.id.btn_sim_tray_missing_yes, "field 'btn_sim_tray_missing_yes'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sim_tray_missing_no, "field 'btn_sim_tray_missing_no' and method 'onClickListener'");
        target.btn_sim_tray_missing_no = Utils.castView(view, R.id.btn_sim_tray_missing_no, "field 'btn_sim_tray_missing_no'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_proximity_sensor_yes, "field 'btn_proximity_sensor_yes' and method 'onClickListener'");
        target.btn_proximity_sensor_yes = Utils.castView(view, R.id.btn_proximity_sensor_yes, "field 'btn_proximity_sensor_yes'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_proximity_sensor_no, "field 'btn_proximity_sensor_no' and method 'onClickListener'");
        target.btn_proximity_sensor_no = Utils.castView(view, R.id.btn_proximity_sensor_no, "field 'btn_proximity_sensor_no'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_audio_jack_yes, "field 'btn_audio_jack_yes' and method 'onClickListener'");
        target.btn_audio_jack_yes = Utils.castView(view, R.id.btn_audio_jack_yes, "field 'btn_audio_jack_yes'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_audio_jack_no, "field 'btn_audio_jack_no' and method 'onClickListener'");
        target.btn_audio_jack_no = Utils.castView(view, R.id.btn_audio_jack_no, "field 'btn_audio_jack_no'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_check_call_yes, "field 'btn_check_call_yes' and method 'onClickListener'");
        target.btn_check_call_yes = Utils.castView(view, R.id.btn_check_call_yes, "field 'btn_check_call_yes'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_check_call_no, "field 'btn_check_call_no' and method 'onClickListener'");
        target.btn_check_call_no = Utils.castView(view, R.id.btn_check_call_no, "field 'btn_check_call_no'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        // next_btn uses the same handler and the same shared debounce as the answer buttons. A tap
        // on it that lands before an answer tap has been re-enabled is dropped.
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'next_btn' and method 'onClickListener'");
        target.next_btn = Utils.castView(view, R.id.next_btn, "field 'next_btn'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        // These two views are looked up after the clickable ones. Order does not matter, since
        // each lookup searches source independently, but both views must exist or binding throws.
        target.title_head = Utils.findRequiredViewAsType(source, R.id.title_head, "field 'title_head'", TextView.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        // From here on, views get a listener but no field, so the target never holds them. The
        // description mentions only the method because no field needs the view.
        view = Utils.findRequiredView(source, R.id.btn_proximity_sensor, "method 'onClickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_audio_jack, "method 'onClickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_check_call, "method 'onClickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_validate_patch, "method 'onClickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id._btn_cross, "method 'onClickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        // backBtn is handled by the same onClickListener as the answer buttons, so whatever back
        // navigation it does is decided there.
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
