/*
 * Shows the empty-orders screen with its tool_id view hidden. The return button finishes the host
 * activity instead of popping a fragment.
 */
package app.checkout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class NoOrdersFragment extends Fragment
{
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(yaantra.phoneCash.appDiagnose.R.layout.no_order_layout, container, false);
        rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.tool_id).setVisibility(View.GONE);
        Button returnButton = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.btn_return_home);
        returnButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ends the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        return rootView;
    }
}
