/*
 * Lists eight physical device checks in a vertical list. When next is pressed, it gathers the
 * fingerprint and Face ID results from SessionManager into the shared failed-test list and moves
 * to the status screen. onCreateView inflates the layout and calls setupViews, which creates
 * testItems, wires the back and next buttons, and fills the list through buildTestItems. The next
 * button starts hidden, and the failed list is written both to TestResults.failedTests and to
 * AppConstants.testItems.
 */
package app.checkout;

import app.session.SessionManager;
import model.TestItem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import app.util.AppConstants;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import com.example.hp.yaantrabuyback.Adapter.FunctionTestAdapter2;
import com.example.hp.yaantrabuyback.activity.StatusActivity;

import java.util.ArrayList;

import yaantra.phoneCash.appDiagnose.R;

public class PhysicalTestFragment extends Fragment {

    public ArrayList<TestItem> testItems ;
    public RecyclerView testList ;
    /**
     * Static, so it refers to the next button of the most recently set up fragment.
     */
    public static Button nextButton;
    public ImageButton backButton;
    public View rootView ;

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState) ;
        this.rootView = inflater.inflate(R.layout.physical_test_fragment,container,false) ;
        LoadingDialog loadingDialog = new LoadingDialog(getActivity()) ;
        setupViews() ;
        return  rootView ;
    }

    /**
     * Appends to testItems instead of making a new list, so setupViews must create it first, and a
     * second call would duplicate the eight entries.
     */
    public ArrayList<TestItem> buildTestItems(){
        // Names and icons are parallel arrays: index i of each describes the same check, and the
        // loop bound of 8 must match their length.
        String testNames[] = {"Touch","Speaker","Charging","Fingerprint","Face ID","Volume +"
                ,"Volume -","Vibration"} ;
        int testIcons[] = {R.drawable.touch_color,R.drawable.speaker_color,R.drawable.charger_color
                ,R.drawable.finger_print_color,R.drawable.face_id ,R.drawable.volume_up_color
                ,R.drawable.volume_down_color,R.drawable.vibration_color} ;

        for ( int i = 0 ; i < 8 ; i++ ){
            TestItem item = new TestItem() ;
            item.setName(testNames[i]);
            item.setIconRes(testIcons[i]);
            testItems.add(item) ;
        }
        return  testItems ;
    }

    public void setupViews () {
        testItems = new ArrayList<>() ;
        backButton = rootView.findViewById(R.id.back_btn) ;
        backButton.setOnClickListener(backClickListener);
        nextButton = rootView.findViewById(R.id.btn_next) ;
        nextButton.setVisibility(View.GONE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both shared lists are reset so that results from an earlier press do not pile
                // up.
                AppConstants.testItems = new ArrayList<TestItem>();
                TestResults.failedTests.clear();
                SessionManager appStates = SessionManager.getInstance() ;
                // Fingerprint and Face ID go to the failed list unless they passed
                if (!appStates.isFingerprintPassed()) {
                    TestItem item = new TestItem() ;
                    item.setName("Fingerprint") ;
                    item.setIconRes(R.drawable.finger_print_color);
                    TestResults.failedTests.add(item) ;
                }

                if ( !appStates.isFaceIdPassed() ){
                    TestItem item = new TestItem() ;
                    item.setName("Face ID") ;
                    item.setIconRes(R.drawable.face_id);
                    TestResults.failedTests.add(item) ;
                }

                // For example, a failed fingerprint check and a passed Face ID leave one item,
                // Fingerprint, in both lists.
                AppConstants.testItems.addAll(TestResults.failedTests);

                Intent intent = new Intent(getActivity(), StatusActivity.class) ;
                getActivity().startActivity(intent);
                // finish removes the hosting activity, so going back from the status screen does
                // not return here.
                getActivity().finish();

                // This connectivity check runs after the status screen has already been started.
                if ( !NetworkUtils.isConnected(getActivity()) )
                    NetworkUtils.showNoInternetDialog(getActivity());
            }
        });

        testList = rootView.findViewById(R.id.test_list) ;
        testList.setLayoutManager(new LinearLayoutManager(getContext()));
        FunctionTestAdapter2 adapter = new FunctionTestAdapter2(getContext(),buildTestItems()) ;
        testList.setAdapter(adapter);
    }
}
