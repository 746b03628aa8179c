/*
 * Shows a fixed list of eight function checks through FunctionTestAdapter, then moves on to
 * PhysicalTestFragment. setupViews binds the back button to the activity's back handling, hides
 * the next button, resets both item lists and hands the result of buildTestItems to the adapter.
 * nextButton and testItems are static, so they outlive the fragment instance and can be reached
 * without one.
 */
package app.checkout;

import model.TestItem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.hp.yaantrabuyback.Adapter.FunctionTestAdapter;

import java.util.ArrayList;

public class FunctionTestFragment extends Fragment
{
    public View rootView;
    /**
     * Static list filled only by addItem. setupViews and buildTestItems replace it with an empty
     * list, so items added earlier are dropped.
     */
    public static ArrayList<TestItem> testItems;

    /**
     * Hidden by setupViews, and nothing in this class makes it visible again.
     */
    public static Button nextButton;

    public RecyclerView testList;
    public ArrayList<TestItem> itemList;

    public ImageButton backButton;

    View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            getActivity().onBackPressed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(yaantra.phoneCash.appDiagnose.R.layout.function_test_fragment, container, false);

        setupViews();

        return rootView;
    }

    public static ArrayList<TestItem> addItem(String name, int resource, int type)
    {
        // Requires testItems to be non-null, so setupViews or buildTestItems must have run first.
        // The returned list is the shared static one.
        TestItem item = new TestItem();
        item.setState(type);
        item.setIconRes(resource);
        item.setName(name);
        testItems.add(item);
        return testItems;
    }

    public ArrayList<TestItem> buildTestItems()
    {
        itemList = new ArrayList<>();
        testItems = new ArrayList<>();
        // itemNames and icons are parallel arrays: entry i takes its name and icon from the same
        // index, so both must keep the same length and order.
        String[] itemNames = new String[]{
                "Wifi", "Bluetooth", "GPS", "Network",
                "Front Camera", "Back Camera", "Flashlight", "Battery"
        };
        int icons[] = new int[]{
                yaantra.phoneCash.appDiagnose.R.drawable.wifi_color,
                yaantra.phoneCash.appDiagnose.R.drawable.bluetooth_color,
                yaantra.phoneCash.appDiagnose.R.drawable.gps_color,
                yaantra.phoneCash.appDiagnose.R.drawable.network_color,
                yaantra.phoneCash.appDiagnose.R.drawable.front_camera_color,
                yaantra.phoneCash.appDiagnose.R.drawable.back_camera_color,
                yaantra.phoneCash.appDiagnose.R.drawable.flashlight_color,
                yaantra.phoneCash.appDiagnose.R.drawable.battery_color
        };

        for (int i = 0; i < itemNames.length; i++)
        {
            TestItem item = new TestItem();
            item.setName(itemNames[i]);
            item.setIconRes(icons[i]);
            itemList.add(item);
        }
        return itemList;

    }

    public void setupViews()
    {
        backButton = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.back_btn);
        backButton.setOnClickListener(backClickListener);

        nextButton = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.btn_next);
        nextButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Replaces the fragment in fragment_activity and adds the change to the back
                // stack, so back returns to this list.
                getFragmentManager()
                        .beginTransaction()
                        .replace(yaantra.phoneCash.appDiagnose.R.id.fragment_activity, new PhysicalTestFragment(), "")
                        .addToBackStack(null)
                        .commit();
            }
        });

        itemList = new ArrayList<>();
        testItems = new ArrayList<>();

        testList = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.test_list);
        testList.setLayoutManager(new LinearLayoutManager(getContext()));
        testList.setAdapter(new FunctionTestAdapter(getContext(), buildTestItems()));

    }
}
