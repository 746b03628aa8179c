/*
 * Builds the same list screen as the confirmed-orders view, but fed from the pending orders list,
 * which is read once when the view is created.
 */
package app.checkout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.hp.yaantrabuyback.Adapter.OrderAdapter;
import com.example.hp.yaantrabuyback.activity.userOrder.Ar_My_Order_Activity;

/**
 * Shows Ar_My_Order_Activity.pendingOrders. If the list is empty, fragment_activity gets NoOrdersFragment
 * instead.
 */
public class OrdersFragment extends Fragment
{
    public View rootView;
    RecyclerView ordersList;
    RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(yaantra.phoneCash.appDiagnose.R.layout.orders_layout, container, false);
        ordersList = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.walletupgradereclerview);
        ordersList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        ordersList.setLayoutManager(layoutManager);

        // Any exception is swallowed, including a null pendingOrders, and the list is then left
        // without an adapter.
        try
        {
            if (Ar_My_Order_Activity.pendingOrders.size() == 0)
            {
                // Replaced without a back stack entry, so back skips the empty screen. rootView is
                // still returned below.
                getFragmentManager()
                        .beginTransaction()
                        .replace(yaantra.phoneCash.appDiagnose.R.id.fragment_activity, new NoOrdersFragment())
                        .commit();
            } else {
                OrderAdapter orderAdapter = new OrderAdapter(getActivity(), Ar_My_Order_Activity.pendingOrders);
                ordersList.setAdapter(orderAdapter);
            }
        }
        catch (Exception ex)
        {

        }
        return rootView;
    }
}
