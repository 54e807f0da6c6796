/*
 * Lets the user type a note for the order, pre-filled from the "SelectNoteMsgKey" argument when
 * that is not empty. When the button is pressed, non-empty text is posted as a SelectNoteEvent on
 * the default EventBus, and the screen then switches to OrderSubmitFragment. Empty text shows a
 * toast and the user stays on this screen.
 */
package com.galdetor.mobile.am.ordersubmit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.ordersubmit.event.SelectNoteEvent;

import de.greenrobot.event.EventBus;

public class OrderSubmitFillInNoteFragment extends BaseFragment {
	public static final String TAG = OrderSubmitFillInNoteFragment.class.getSimpleName();
    private Button fragment_ordersubmit_fill_in_note_btn;
    private EditText fragment_ordersubmit_fill_in_note_et;
    
    /**
     * Holds the incoming note first, then the typed text once the button is pressed.
     */
    private String selectNoteMsg;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ordersubmit_fill_in_note, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must come first, because initViews uses both views.
		findViews(view);
		initViews(savedInstanceState);
    }
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Activity activity = getActivity(); 
		// The title is set only when the host is a FrameSecondLevelActivity; otherwise the action
		// bar is left as it is.
		if (activity instanceof FrameSecondLevelActivity) { 
    		FrameSecondLevelActivity superActivity = (FrameSecondLevelActivity) activity; 
    		superActivity.setSecondLevelActionBarTitle("填写备注"); 
		} 
	}
	
	@Override
	protected void findViews(View view) {
		fragment_ordersubmit_fill_in_note_et = (EditText) view.findViewById(R.id.fragment_ordersubmit_fill_in_note_et);
		fragment_ordersubmit_fill_in_note_btn = (Button) view.findViewById(R.id.fragment_ordersubmit_fill_in_note_btn);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if(bundle!=null){
			selectNoteMsg = bundle.getString("SelectNoteMsgKey");
			// Pre-fills the field only with a non-empty note, so a missing or blank argument
			// leaves the EditText as the layout defines it.
			if(!StringUtils.isEmpty(selectNoteMsg)){
				fragment_ordersubmit_fill_in_note_et.setText(selectNoteMsg);
				
			}
		}
		fragment_ordersubmit_fill_in_note_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				selectNoteMsg = fragment_ordersubmit_fill_in_note_et.getText().toString();
				if(!StringUtils.isEmpty(selectNoteMsg)){
					
					// The note goes out as an event, not as an argument: the navigation call below
					// passes a null bundle.
					SelectNoteEvent selectNoteEvent = new SelectNoteEvent(selectNoteMsg);
		            EventBus.getDefault().post(selectNoteEvent);
		            
					setContentFragment(OrderSubmitFragment.class, "OrderSubmitFragment", true, null);
				}else{
					// Blank input does not post an event and does not navigate.
					showToast("请填写备注！");
				}
			}
		});
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
		
}
