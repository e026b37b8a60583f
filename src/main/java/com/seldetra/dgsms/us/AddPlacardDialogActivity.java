/*
 * Collects one dangerous-goods load item in a dialog-styled screen: bill of lading, UN or NA
 * number, mass per package, unit count, total weight, weight unit and country. One shared
 * TextWatcher acts on whichever field last took focus (whoHasFocus), validating it, looking up the
 * number's class, zone and primary placard, and keeping mass per package, unit count and total
 * weight in step. Public static views and fields hold the current state so static helpers here and
 * outside dialog classes can read or update the screen. The display button turns the fields into
 * JSON, passes it through DGLogicInput, then runs the detonator, methane, HRCQ and combustible
 * checks. Whichever check applies first may stop at a dialog; otherwise callDg sends the request
 * through AddTransaction and returns to HomeActivity. The UN number step has to run before
 * display, because name, zone and pp are set only there.
 */
package com.seldetra.dgsms.us;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.alertdialog.AlerDialogInValidUnNumber;
import com.seldetra.dgsms.us.alertdialog.AlertDailogPlacardAbnormalCase;
import com.seldetra.dgsms.us.alertdialog.AlertDialog;
import com.seldetra.dgsms.us.alertdialog.AlertDialogBulkPackage;
import com.seldetra.dgsms.us.alertdialog.AlertDialogBulkPackagingNotPermitted;
import com.seldetra.dgsms.us.alertdialog.AlertDialogChooseUntype;
import com.seldetra.dgsms.us.alertdialog.AlertDialogClassCatogory;
import com.seldetra.dgsms.us.alertdialog.AlertDialogCombustibles;
import com.seldetra.dgsms.us.alertdialog.AlertDialogCountrySupport;
import com.seldetra.dgsms.us.alertdialog.AlertDialogFoodAccompaniying;
import com.seldetra.dgsms.us.alertdialog.AlertDialogMC201;
import com.seldetra.dgsms.us.alertdialog.AlertDialogMaterialType;
import com.seldetra.dgsms.us.alertdialog.AlertDialogOnFood;
import com.seldetra.dgsms.us.alertdialog.AlertDialogPSN;
import com.seldetra.dgsms.us.alertdialog.AlertDialogPackage;
import com.seldetra.dgsms.us.alertdialog.AlertDialogSegAcceptDecline;
import com.seldetra.dgsms.us.alertdialog.AlertDialogSpecialCase;
import com.seldetra.dgsms.us.alertdialog.AlertIsDryTrailer;
import com.seldetra.dgsms.us.alertdialog.AlertSelectDetonator;
import com.seldetra.dgsms.us.constants.Constants;
import com.seldetra.dgsms.us.customalert.ShowAlertHrcq;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.model.ModelEtStatus;
import com.seldetra.dgsms.us.scan.ScannerActivity;
import com.seldetra.dgsms.us.utils.DGLogicInput;
import com.seldetra.dgsms.us.utils.DecimalInputTextWatcher;
import com.seldetra.dgsms.us.utils.UnNumberInfo;
import com.seldetra.dgsms.us.utils.Utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.DGSMSConstants;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;
import org.com.seldetra.dgsms.us.model.UnInfo;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing DBConstants and Constants lets constants such as WEIGHT_TYPE_LBS and
 * FOLDER_PATH_DEBUG be used unqualified. OnFocusChangeListener lets the activity record which
 * field is being edited.
 */
@SuppressLint("ResourceAsColor")
public class AddPlacardDialogActivity extends Activity implements 
																  DBConstants, Constants, OnFocusChangeListener{
	private static final String TAG = "AddPlacardDialogActivity";
	private Activity activity;
	/**
	 * Focus codes: 1 bill of lading, 2 UN number, 3 mass per package, 4 number of units, 5 total
	 * weight. It stays 0 until a listed field takes focus, and while it is 0 the shared watcher
	 * does nothing.
	 */
	public int whoHasFocus=0;	
	/**
	 * Static copy of the resources, set in onCreate, so the static button-styling helpers can load
	 * drawables; those helpers fail if called before onCreate has run.
	 */
	public static Resources mResources;
	/**
	 * These views are static and are assigned in onCreate, so static methods such as enableBulkPkg
	 * and displayButtonViewChange always act on the views of the most recently created instance.
	 */
	public static RadioGroup Radio_USOthers_Group, Radio_Weight_Group;	
	public static Button display_Placard_Button, btnIsBulkPackage,btnSelectPackage, btnUnCategory, btnFood, btnSelectMaterialType;
	/**
	 * Yes and No labels passed to the bulk-package choice dialog.
	 */
	private String[] sellection={Utils.getResString(R.string.btn_yes),Utils.getResString(R.string.btn_no)};
	public static TextView tV_UN_Desc, tvMeterialType, tvIsBulkPackage, tvSelectPackage, tv_Food;
	public static EditText eT_BillOfLading, eT_UnNumber, eT_DGGrossMassPkg, eT_NumberOfUnits, 
												eT_GrossWeightTotal, eTNOS;
	/**
	 * unnumber_display mirrors the bulk flag as "1" or "0"; comp_Type is "USA" or "Canada &
	 * Others", following the country radio group.
	 */
	public static String pkg_group="", unnumber_display = "0", ibc_status = "1",ibc_residue_status = "1", comp_Type = "USA";
	/**
	 * isBulk is 1 or 0. It is written by enableBulkPkg and also overwritten from the response
	 * entries by checkMethane and driveHRCQ. overridden is copied into the request JSON unchanged.
	 */
	public static int isBulk=0, overridden = 0;
	/**
	 * True only while the hazard class is 6.1 or 2.3 (set by checkFood); while true, the display
	 * button shows a warning instead of adding the item.
	 */
	public static boolean food = false;
	public static int optimise = 0;
	/**
	 * Hazard class string from the UN lookup, such as "3", "1.1" or "7". Class tests throughout
	 * this file compare it by equality or prefix.
	 */
	public static String name = "";
	/**
	 * Running total of class 1.1 to 1.3 kilograms, reset at the start of each checkHRCQ call.
	 */
	private double class1Weight;
	public String description;
	/**
	 * dangerous_placard value from the lookup, forced to "0" for class 7.3 when display is
	 * pressed.
	 */
	public static String danger_placard = "0";
	public static String zone  = "";
	/**
	 * Follows the weight radio group and defaults to pounds; it decides how enableBulkPkg converts
	 * the mass before its threshold test.
	 */
	public String weightType = WEIGHT_TYPE_LBS;
    /**
     * Primary placard from the UN lookup, sent as primary_placard in the request JSON.
     */
    public static String pp;
    private String check3Status = "0";
    /**
     * Accumulators for the zone C/D toxic total and the bulk methane total, in kilograms, compared
     * against a fixed limit in checkHRCQ and driveHRCQ.
     */
    private double cdWeight = 0.0;
    private double bulkWeight2_1 = 0.0;
    private double classMethaneWeight = 0.0;
    /**
     * Sent as safety_permit in the request; every send path that is not a safety permit sets it
     * back to "0" first.
     */
    private String safetyPermit = "0";

	/**
	 * Builds the screen, binds every view to its static field and attaches listeners.
	 * setContentView has to come before every findViewById, and the shared watcher and static
	 * helpers depend on the fields assigned here.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	  	// no more title bar
	  	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	this.setContentView(R.layout.custom_dialog_add_item);
	  	// A tap outside the dialog-styled window does not close it; only the close icon or the
	  	// back button does.
	  	this.setFinishOnTouchOutside(false);
	  	this.getWindow().getAttributes().windowAnimations = 
	    		R.style.DialogAnimation_Left_Right;
	  	activity=this;  
	  	// Cached for displayButtonTrue, displayButtonFalse and disableDisplayPlacardButton, which
	  	// are static and have no Context.
	  	mResources=getResources();
	  	    	  	
	  	TextView dialogBoxTitle =(TextView) this.findViewById(R.id.tvDialogTitle);
	  	dialogBoxTitle.setText(Utils.getResString(R.string.btn_load_item));
	  	
	  	//BL Number
	  	eT_BillOfLading =(EditText)this.findViewById(R.id.enter_eT_BillOfLading);	  	 
	  	eT_BillOfLading.setHint(Utils.getResString(R.string.et_bl));	  	
	  	// The focus listener is attached before requestFocus, so the initial focus is recorded as
	  	// code 1 and the first typing in this field is validated.
	  	eT_BillOfLading.setOnFocusChangeListener(this);
	  	eT_BillOfLading.requestFocus();
	  	// All five input fields share this watcher. It checks whoHasFocus, not which field
	  	// changed, so a programmatic setText on another field runs the focused field's logic.
	  	eT_BillOfLading.addTextChangedListener(text_watcher_edittext);

	  	//UN Number
	  	eT_UnNumber=(EditText) this.findViewById(R.id.eT_UnNumber);	 
	  	eT_UnNumber.setHint(Utils.getResString(R.string.et_un_number)); 
	  	eT_UnNumber.setOnFocusChangeListener(this);
	  	eT_UnNumber.addTextChangedListener(text_watcher_edittext);
	  	
	  	//TV_UN Desc
    	tV_UN_Desc =(TextView) this.findViewById(R.id.TV_Un_Desc);
    	tV_UN_Desc.setText(Utils.getResString(R.string.tv_un_desc));
        // Lets a long shipping description scroll inside its fixed-size view.
        tV_UN_Desc.setMovementMethod(new ScrollingMovementMethod());

	  	//DG Mass Pakgage
	  	eT_DGGrossMassPkg =(EditText)this.findViewById(R.id.et_dgMassPkg);
	  	eT_DGGrossMassPkg.setHint(Utils.getResString(R.string.et_dg_weight));
	  	eT_DGGrossMassPkg.setOnFocusChangeListener(this);
	  	// The decimal watcher is registered before the shared watcher, so for each edit it is
	  	// called first.
	  	eT_DGGrossMassPkg.addTextChangedListener(new DecimalInputTextWatcher(eT_DGGrossMassPkg, 2));
        eT_DGGrossMassPkg.addTextChangedListener(text_watcher_edittext);
	  	
	  	//DG Gross Mass
	  	eT_GrossWeightTotal =(EditText)this.findViewById(R.id.TV_dgGrossMassPkg);
	  	eT_GrossWeightTotal.setHint(Utils.getResString(R.string.et_total_weight));
	  	eT_GrossWeightTotal.setOnFocusChangeListener(this);
	  	eT_GrossWeightTotal.addTextChangedListener(new DecimalInputTextWatcher(eT_GrossWeightTotal, 2));
	  	eT_GrossWeightTotal.addTextChangedListener(text_watcher_edittext);	  
	  	
	    //Number OF Units
	    eT_NumberOfUnits=(EditText)this.findViewById(R.id.enter_Units);
	  	eT_NumberOfUnits.setHint(Utils.getResString(R.string.et_no_units));
	  	eT_NumberOfUnits.setOnFocusChangeListener(this);
	  	eT_NumberOfUnits.addTextChangedListener(text_watcher_edittext);
	  	
	  	tvMeterialType=(TextView) this.findViewById(R.id.Dialog_Add_Item_Tv_Meterial_Type);
        tvMeterialType.setVisibility(View.GONE);
	    tvMeterialType.setText(Utils.getResString(R.string.tv_select_material_type));
	    
	    btnSelectMaterialType=(Button) this.findViewById(R.id.btn_Meterial_Type);
	    btnSelectMaterialType.setVisibility(View.GONE);
	    btnSelectMaterialType.setTextColor(Color.WHITE);
	    btnSelectMaterialType.setText(Utils.getResString(R.string.tv_btn_text_select));
	    btnSelectMaterialType.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The material choices depend on the current hazard class in name, so this button is
			// only meaningful after a UN number has been looked up.
			String[] selection = new Utils().getMeterialType(name);					
			AlertDialogMaterialType spinner=new AlertDialogMaterialType(activity);
			spinner.showDialog(selection);
		}
	 });
	    
	    tvIsBulkPackage=(TextView) this.findViewById(R.id.Dialog_Add_Item_Tv_Bulk_Pck);
        tvIsBulkPackage.setVisibility(View.GONE);
	    tvIsBulkPackage.setText(Utils.getResString(R.string.alert_msg_is_bulk));
	    
	    btnIsBulkPackage=(Button) this.findViewById(R.id.btn_Bulk_Pck);
	    btnIsBulkPackage.setVisibility(View.VISIBLE);
	    btnIsBulkPackage.setText(Utils.getResString(R.string.btn_no));
	    btnIsBulkPackage.setTextColor(Color.WHITE);
	    // The bulk row starts hidden; enableBulkPkg shows it once a mass has been entered.
	    btnIsBulkPackage.setVisibility(View.GONE);
		btnIsBulkPackage.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					try{
						// With an NA number, bulk packaging is refused with a message and the
						// material-type row is hidden; otherwise a Yes/No dialog is offered.
						if(btnUnCategory.getText().toString().equalsIgnoreCase("NA")){
								AlertDialogBulkPackagingNotPermitted alertBukl=new AlertDialogBulkPackagingNotPermitted(AddPlacardDialogActivity.this);
								alertBukl.showDialg(Utils.getResString(R.string.alert_msg_bulk_not_permit));
								btnSelectMaterialType.setVisibility(View.GONE);
								tvMeterialType.setVisibility(View.GONE);
						}else{
							AlertDialogBulkPackage bulk=new AlertDialogBulkPackage(activity);
							bulk.showDialog(sellection);
						}
						
					}catch(Exception e){
						e.printStackTrace();						
					}															
				}	    		  	
	    	});
		
	    tvSelectPackage = (TextView) this.findViewById(R.id.Dialog_Add_Item_Tv_pck);
        tvSelectPackage.setVisibility(View.GONE);
	    tvSelectPackage.setText(Utils.getResString(R.string.alert_msg_pkg_grp));
	    
	    btnSelectPackage = (Button) this.findViewById(R.id.Dialog_Add_Item_btn_pck);
	    btnSelectPackage.setVisibility(View.GONE);
	    btnSelectPackage.setTextColor(Color.WHITE);
	    btnSelectPackage.setText(Utils.getResString(R.string.tv_btn_text_select));
	    
	    //button Package	    
	    btnSelectPackage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				try{
					// The full number is the category prefix plus the typed digits, for example
					// "UN" and "1203" give "UN1203".
					String ununmber = btnUnCategory.getText().toString()+eT_UnNumber.getText().toString();
					AlertDialogPackage dialogPackage  = new AlertDialogPackage(activity);
					ArrayList<String> packageList = checkPackage(ununmber);						
					// A choice is offered only when more than one group exists. With exactly one,
					// checkPackage has already put that group on the button.
					if(packageList.size() > 1){
						dialogPackage.showDialog(checkPackage(ununmber));
					}														
				}catch(Exception e){
					e.printStackTrace();
				}				
				
			}
		});
	    
	    
	    //Scan BL
	  	Button scan_eT_BillOfLading_btn = (Button) this.findViewById(R.id.eT_BillOfLading_scan_btn);	
	  	scan_eT_BillOfLading_btn .setText(Utils.getResString(R.string.btn_scan));
	  	scan_eT_BillOfLading_btn .setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				  try{					  						                    	               	               	             
	                	// Scanning needs a camera; the scanned text comes back through
	                	// onActivityResult with request code 0.
	                	if(isCameraAvailable()){
		              	Intent myIntent = new Intent(activity, ScannerActivity.class);
		  			    startActivityForResult(myIntent, 0);
	    	          }else{
	    		        Toast.makeText(activity, Utils.getResString(R.string.toast_rear_cam_not_avail),Toast.LENGTH_SHORT).show();
	    	          }
				   } catch(Exception e){
					   e.printStackTrace();
				   }
				
			}
		});
    		    		    	
	    Radio_Weight_Group=(RadioGroup) this.findViewById(R.id.radioWeightGroup);
	    Radio_Weight_Group.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				BigDecimal dgWeight = null;
				try{
					// The mass per package is parsed only when units and total weight are both
					// filled; otherwise dgWeight stays null.
					if((eT_NumberOfUnits.getText().toString().length()>0) && (eT_GrossWeightTotal.getText().toString().length()>0)){
						dgWeight=new BigDecimal(eT_DGGrossMassPkg.getText().toString());
					}	
					// Each unit choice updates weightType and re-runs the bulk threshold test with
					// that unit.
					if(Radio_Weight_Group.getCheckedRadioButtonId() == R.id.RbKgs){
						weightType =WEIGHT_TYPE_KGS;
						enableBulkPkg(dgWeight, weightType);
					}else if(Radio_Weight_Group.getCheckedRadioButtonId() == R.id.RbPounds){
						weightType =WEIGHT_TYPE_LBS;
						enableBulkPkg(dgWeight, WEIGHT_TYPE_LBS);
					}else{
						weightType =WEIGHT_TYPE_GALLONS;
						enableBulkPkg(dgWeight, WEIGHT_TYPE_GALLONS);
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}				
				
			}    		
	    });
	    
	    Radio_USOthers_Group=(RadioGroup) this.findViewById(R.id.radioUn);
	    Radio_USOthers_Group.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try{
					// Defaults to USA so that any id other than the US button switches to the
					// other value.
					comp_Type = "USA";
					
					if(Radio_USOthers_Group.getCheckedRadioButtonId() == R.id.RbCaUsa){
						comp_Type = "USA";
					}else{
						comp_Type = "Canada & Others";							
						// NA numbers are not supported outside the US choice, so the selection is
						// switched back and a message is shown. The check call fires this listener
						// again, which sets comp_Type back to "USA".
						if(btnUnCategory.getText().equals("NA")){
							Radio_USOthers_Group.check(R.id.RbCaUsa);
							AlertDialogCountrySupport cntrySupport=new AlertDialogCountrySupport(activity);
							cntrySupport.showDialg("");
						}
					}
				}catch(Exception e){
					Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
					e.printStackTrace();
				}
			}    		
    	});    	
	  	
	  	btnUnCategory = (Button) this.findViewById(R.id.spinnerUn);	  	
	  	// The category prefix is concatenated with the typed digits wherever a full number is
	  	// needed, and many checks test whether it starts with "U" or equals "NA".
	  	btnUnCategory.setText("UN");
	  	btnUnCategory.setTextColor(Color.WHITE);
	  	
	  	btnUnCategory.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					String[] un = { "UN", "NA" };
					List<String> unList = Arrays.asList(un);										
					AlertDialogChooseUntype aletUnType=new AlertDialogChooseUntype(activity);
					aletUnType.showDialog(unList);
				}catch(Exception e){
					e.printStackTrace();
				}			
			}    		  	
    	});
	  	 	  	
	  	tv_Food = (TextView) this.findViewById(R.id.Dialog_Add_Item_Tv_Food);
	  	tv_Food.setText(Utils.getResString(R.string.tv_message_food));  
        tv_Food.setVisibility(View.GONE);

	  	btnFood = (Button) this.findViewById(R.id.btn_Food);
	  	btnFood.setText(Utils.getResString(R.string.btn_yes));
	  	btnFood.setVisibility(View.GONE);

	  	btnFood.setTextColor(Color.WHITE);  	
	  	btnFood.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					String[] un = { Utils.getResString(R.string.btn_yes), Utils.getResString(R.string.btn_no)};
					List<String> unList = Arrays.asList(un);										
					AlertDialogFoodAccompaniying aletUnType=new AlertDialogFoodAccompaniying(activity);
					aletUnType.showDialog(unList);
				}catch(Exception e){
					e.printStackTrace();
				}			
			}    		  	
    	});
	  	
	  	//For NOS PSN 
	  	eTNOS =(EditText)this.findViewById(R.id.ET_NOS);	 
        // Hidden until a looked-up description contains "n.o.s". Only while it is visible is its
        // text sent as nos.
        eTNOS.setVisibility(View.GONE);
	  	
	  	display_Placard_Button=(Button) this.findViewById(R.id.display_btn);
	  	display_Placard_Button.setText(Utils.getResString(R.string.btn_display_placard));
	  	// All fields are empty at this point, so this leaves the display button disabled.
	  	displayButtonViewChange();
    	display_Placard_Button.setOnClickListener(new OnClickListener(){
			@Override
			@SuppressLint("DefaultLocale")
			public void onClick(View v) {
				try{
					// The application object holds the shared HRCQ answer and the detonator type
					// read by the checks below.
					MyAppData myAppData = (MyAppData) getApplicationContext();
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					Utils utils = new Utils();						
					String deviceId = utils.getDeviceId(getApplicationContext());					
					UnNumberInfo unNumberInfo = new UnNumberInfo(getApplicationContext());
                    String un_number = btnUnCategory.getText()+eT_UnNumber.getText().toString();
                    // A blank unit count counts as 1. Gross weight is mass per package times
                    // units, for example 12.5 × 4 = 50, and is then converted to kilograms by the
                    // selected unit.
                    int no_of_units = 1;
                    if(!eT_NumberOfUnits.getText().toString().equals("")) no_of_units = Integer.parseInt(eT_NumberOfUnits.getText().toString());
                    BigDecimal gross_Weight = (new BigDecimal(eT_DGGrossMassPkg.getText().toString())).multiply(new BigDecimal(no_of_units));
                    BigDecimal converted_Weight=getWeightInKgs(gross_Weight);
                    
                    // Class and dangerous placard are read again at click time from the number
                    // currently typed, so they match what is on screen.
                    name = unNumberInfo.getSingleValue(unNumberInfo.getUnNumberInfo(un_number), "name");
                    danger_placard = unNumberInfo.getSingleValue(unNumberInfo.getUnNumberInfo(un_number), "dangerous_placard");
                    if(name.equalsIgnoreCase("7.3")){
                    	danger_placard = "0";
                    }
                     
                    // Class 6.1 or 2.3 with food accompanying blocks the add: only a warning is
                    // shown and nothing is sent.
                    if(food){
                		AlertDialogOnFood alert = new AlertDialogOnFood(activity);
                    	alert.showDialg(Utils.getResString(getApplicationContext(),R.string.alert_msg_donot_add_food));
                	}else{               		
                		JSONObject response = null;
                		// DGLogicInput turns the field JSON into the request whose "Data" array
                		// every later check reads.
                		DGLogicInput dgLogicInput = new DGLogicInput();
                		if(unNumberInfo.getUnNumberInfo(un_number).length() > 1){
                			response  = dgLogicInput.inputToDLogic(jsonEditTexts(converted_Weight));
                		}else{
                			response  = dgLogicInput.inputToDLogic(jsonEditTexts(converted_Weight));
                		}

                			
                		// Only the first check that applies acts: detonator result, then bulk
                		// methane, then HRCQ, then combustibles. If none applies, the request is
                		// sent directly.
                		String result = checkDetonator(unNumberInfo.getSingleValue(unNumberInfo.getUnNumberInfo(un_number), "detonator_type"),
    						unNumberInfo.getSingleValue(unNumberInfo.getUnNumberInfo(un_number), "name")); 
                		if(result.equalsIgnoreCase("mc201")){
                			AlertDialogMC201 alertDialogMC201 = new AlertDialogMC201(AddPlacardDialogActivity.this);
                			alertDialogMC201.showDialog(Utils.getResString(R.string.alert_msg_are_detons_mc201),response);
                		}else if(result.equalsIgnoreCase("threeOptions")){
                			AlertSelectDetonator alertSelectDetonator = new AlertSelectDetonator(AddPlacardDialogActivity.this);
                			String[] list={Utils.getResString(R.string.tv_option_mc201), Utils.getResString(R.string.tv_option_173_62), Utils.getResString(R.string.tv_option_not_sure)};
                			alertSelectDetonator.showdialog(list, response);
                		}else if(result.equalsIgnoreCase("notPackagedInMc201")){
                			AlertDialog alertDialog = new AlertDialog(AddPlacardDialogActivity.this);
                    		alertDialog.showDialog(Utils.getResString(R.string.alert_msg_detons_not_pckd));
                		}else if(checkMethane(response, AddPlacardDialogActivity.this)){
                			showDialog(Utils.getResString(R.string.alert_msg_methane),response);
                		}else if(checkHRCQ(response, AddPlacardDialogActivity.this)){                			
                			// A stored answer of "No" shows the HRCQ alert and stops here; any
                			// other answer sends the request with the safety permit set.
                			if(myAppData.getHrcq().equalsIgnoreCase("No")){
                    			ShowAlertHrcq showAlertHrcq = new ShowAlertHrcq(AddPlacardDialogActivity.this);
                				showAlertHrcq.showDialog(Utils.getResString(R.string.alert_msg_hrcq),response);
                			}
                			else{     
                				// Every entry gets safety_permit "1", and the rebuilt request
                				// holds all of them.
                				JSONObject jo=new JSONObject();
                				JSONArray jArray =response.getJSONArray("Data");
                				for(int i=0; i<jArray.length(); i++){                					
                					jo = jArray.getJSONObject(i);
                					jo.remove("safety_permit");
                					jo.put("safety_permit","1");                					                					                					
                				}                				
                				// The request is rebuilt from the modified array alone, so it
                				// keeps only the "Data" key.
                				String jsonInString="{\"Data\":"+jArray+"}";
                				JSONObject jsonResponse=new JSONObject(jsonInString);                				                				
                				callDg(jsonResponse,deviceId);                				
                			} 
                			
                		}else{
                			// On the plain path the permit goes back to "0" and the shared HRCQ
                			// answer to "No" before sending.
                			safetyPermit = "0";
                			myAppData.setHrcq("No");                		
                			// Only for UN numbers: class 3, packing group III and non-bulk gets
                			// the combustible dialog, which is handed the response; everything
                			// else is sent straight away.
                			if(btnUnCategory.getText().toString().startsWith("U") && checkCombustibles(name,btnSelectPackage.getText().toString(),isBulk)){
        						AlertDialogCombustibles alert = new AlertDialogCombustibles(activity);
        						alert.showDialog(Utils.getResString(R.string.alert_msg_combustible),response);
        					}else{        						
                			callDg(response,deviceId);	                		
        					}
                		}
                		
                	}
					
				}
				catch(Exception e){
					e.printStackTrace();
				}		
			}			
		});
	  	
	  	ImageView view1 =(ImageView)this.findViewById(R.id.dialog2remove);
	  	   ImageView cancelDialogBox =(ImageView)this.findViewById(R.id.dialog2remove);
	       // Hides the soft keyboard from whichever view has focus before closing, so it does not
	       // stay on screen over the previous activity.
	       cancelDialogBox.setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View v) {
	        	   View view = getCurrentFocus();
	               if (view != null) {
	                   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	                   imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	               }
	               finish();
	           }		            
	       });
	 }

	@Override
	public void onBackPressed() {
				super.onBackPressed();
				finish();
	
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		 switch (v.getId()) {
          case R.id.enter_eT_BillOfLading:
        	  whoHasFocus = 1;
		      break;
          case R.id.eT_UnNumber:
    		 whoHasFocus = 2;
		      break;
          case R.id.enter_Units:
    		  whoHasFocus = 4;
		      break;
          case R.id.et_dgMassPkg:
     	      whoHasFocus = 3;
 		      break;

          case R.id.TV_dgGrossMassPkg:
       	      whoHasFocus = 5;
		 	  break;         
        default:
      	  break;
		 }
	}
	 
	    //For Check Class7
	    private void checkClass7(String name) {
	    	try{
	    		ArrayList<String> list = new ArrayList<String>();
	    		list.add("I");
	    		list.add("II");
	    		list.add("III");
	    		if(name.equalsIgnoreCase("7")){
	    			AlertDialogClassCatogory alert = new AlertDialogClassCatogory(AddPlacardDialogActivity.this);
	    			alert.showDialog(list);
	    		}
	    	} catch(Exception e){
				Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
	    		e.printStackTrace();
	    	}
		}
	    
	    
				
		//Called when the DG gross mass/pkg value changes; weight type is 2 for Lbs, 1 for Kgs
		//If weight more then 1000 LBS then this layout show
		public static boolean enableBulkPkg(BigDecimal dg_Weight, String weight_Type) {	
			boolean bulkStatus = false;
			if(weight_Type.equalsIgnoreCase(WEIGHT_TYPE_KGS))
				dg_Weight = dg_Weight.multiply(BigDecimal.valueOf(CONVERT_LBS_VALUE));
			else if(weight_Type.equalsIgnoreCase(WEIGHT_TYPE_GALLONS)){
				dg_Weight = dg_Weight.multiply(BigDecimal.valueOf(CONVERT_GALLONS_VALUE));
			}
			
			double dgMassPkgWeight=(new Utils().roundTwoDecimals(dg_Weight)).doubleValue();
			
			if (dgMassPkgWeight >1000) {
				// NA numbers and class 1 items over the limit get a red bulk-not-permitted
				// message, the bulk button is hidden and false is returned; isBulk is left
				// unchanged.
				if(!btnUnCategory.getText().toString().startsWith("NA")){
					
					if(!name.startsWith("1")){
						        tvIsBulkPackage.setVisibility(View.VISIBLE);
						        btnIsBulkPackage.setVisibility(View.VISIBLE);
								btnIsBulkPackage.setText(Utils.getResString(R.string.btn_yes));
								unnumber_display="1";
								isBulk=1;
								// The text was set to Yes just above, so this branch returns true.
								if(btnIsBulkPackage.getText().toString().equalsIgnoreCase(Utils.getResString(R.string.btn_yes))){
									bulkStatus=true;
								} 
						
					}else if(name.startsWith("1")){
						bulkStatus=false;
						tvIsBulkPackage.setVisibility(View.VISIBLE);
						tvIsBulkPackage.setTextColor(Color.RED);
						tvIsBulkPackage.setText(Utils.getResString(R.string.alert_msg_bulk_not_permit));
						btnIsBulkPackage.setVisibility(View.GONE);
					}
					
					else{
						    tvIsBulkPackage.setVisibility(View.VISIBLE);
						    btnIsBulkPackage.setVisibility(View.VISIBLE);
						    btnIsBulkPackage.setText(Utils.getResString(R.string.btn_no));
							isBulk=0;
							unnumber_display="0";
							bulkStatus=false; 
					}				 
					
				}else{
					bulkStatus=false;
					tvIsBulkPackage.setVisibility(View.VISIBLE);
					tvIsBulkPackage.setTextColor(Color.RED);
					tvIsBulkPackage.setText(Utils.getResString(R.string.alert_msg_bulk_not_permit));
					btnIsBulkPackage.setVisibility(View.GONE); 
				}					   
					
			}else{
				    // At or below 1000 lb the row shows No, isBulk is 0 and false is returned.
				    tvIsBulkPackage.setVisibility(View.VISIBLE);
				    btnIsBulkPackage.setVisibility(View.VISIBLE);
				    btnIsBulkPackage.setText(Utils.getResString(R.string.btn_no));
					isBulk=0;
					unnumber_display="0";
					bulkStatus=false;
			}
			return bulkStatus;			  	
		}
		
		//If Class is 6.1 or 2.3 then show the food option
		public void checkFood(String className){
			// Only classes 6.1 and 2.3 show the food question, preset to Yes with food set true.
			// Any other class hides it and clears food.
			if(className.equalsIgnoreCase("6.1") || className.equalsIgnoreCase("2.3")){
				btnFood.setVisibility(View.VISIBLE);
			  	btnFood.setText(Utils.getResString(R.string.btn_yes));
			  	tv_Food.setVisibility(View.VISIBLE);
			  	food = true;
			}else{
				btnFood.setVisibility(View.GONE);
				tv_Food.setVisibility(View.GONE);
				food = false;
			}
		}
		
		/**
		 * Reads the number's packing-group list through utils.unInfo, skips "empty" entries and
		 * removes duplicates, so ["II","empty","II"] gives ["II"]. Exactly one group is placed on
		 * the button. Any group makes the package row visible, and the list is returned. If the
		 * lookup fails, the catch logs it and the list returned is empty.
		 */
		public ArrayList<String> checkPackage(String unNumber){
			ArrayList<String> pkg = new ArrayList<String>();
			try{
				Utils utils = new Utils();
			    HashMap<String, ArrayList<String>> unInfo = utils.unInfo(unNumber, activity);
			    for(int i=0; i<unInfo.get("pkg_group").size(); i++){
			    	if(!unInfo.get("pkg_group").get(i).equals("empty")){
			    		pkg.add(unInfo.get("pkg_group").get(i));
			    		pkg = utils.eliminateDuplicatesFromList(pkg); 
			    	}
			    	// The display button state is re-evaluated for each list entry, because the
			    	// package button may have changed.
			    	displayButtonViewChange();
			    }
			    if(pkg.size()>0){
			        if(pkg.size()==1){
			        	btnSelectPackage.setText(pkg.get(0));
			        }
		        	btnSelectPackage.setVisibility(View.VISIBLE);
		        	tvSelectPackage.setVisibility(View.VISIBLE); 
			    }			       		        
			} catch(Exception e){
				e.printStackTrace();
				Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
			}
			
			return pkg;
		}
		
		public boolean isCameraAvailable() {
			PackageManager pm = getPackageManager();
			// Checks for the rear-camera system feature (FEATURE_CAMERA), the one the scan button
			// needs.
			return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
		}
		
		public static void disableDisplayPlacardButton(){
			 Drawable mDrawable = mResources.getDrawable(R.drawable.button_color_disable);
			 display_Placard_Button.setTextColor(Color.parseColor("#452300"));
			 display_Placard_Button.setBackgroundDrawable(mDrawable);
			 display_Placard_Button.setEnabled(false);
		}

		
		  @SuppressLint("ResourceAsColor")
		public static void displayButtonViewChange(){
		    	
		    	if((eT_DGGrossMassPkg.getText().toString().trim().length()>0) &&
		    			(eT_BillOfLading.getText().toString().trim().length()>0) &&
		    				(eT_UnNumber.getText().toString().trim().length()>3) && 
		    						(eT_NumberOfUnits.getText().toString().trim().length()>0) ){		    		
		    		
		    		displayButtonTrue();
		    		
		    		if(btnSelectPackage.getVisibility() ==View.VISIBLE){
		    			if(!btnSelectPackage.getText().toString().equalsIgnoreCase(Utils.getResString(R.string.tv_btn_text_select)))
		    				displayButtonTrue();
		    			else
		    				displayButtonFalse();	    				
		    		}
		    		if(btnSelectMaterialType.getVisibility() ==View.VISIBLE){
		    			if(!btnSelectMaterialType.getText().toString().equalsIgnoreCase(Utils.getResString(R.string.tv_btn_text_select)))
				    		displayButtonTrue();
				    	else
				    		displayButtonFalse();
		    		}
		    	}else
		    		displayButtonFalse();		    		   			
		 }
		  
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  	switch (requestCode) {
		  		case 0:
		  	    if (resultCode == RESULT_OK) {
		  		String scanResult = data.getStringExtra("SCAN_RESULT");
		       	// Handle successful scan			
					eT_BillOfLading.setText(scanResult);
		  		} else if (resultCode == RESULT_CANCELED && data != null) {
		  			String error = data.getStringExtra("ERROR_INFO");
		  			if (!TextUtils.isEmpty(error)) {
		  			}
		  		}
		  	    break;
		    
		  		default:
		  	}
	      }
	    
	    public boolean checkCombustibles(String name, String pkgGroup, int bulk){
	    	// True only for class "3", packing group "III" and non-bulk (bulk equal to 0).
	    	return name.equalsIgnoreCase("3") && pkgGroup.equalsIgnoreCase("III") && bulk==0;  	
	    }
		
	    public boolean checkIsConsignment(double grossWeight){
	    	// True when bulk is answered No and the gross weight is above the fixed limit.
	    	return (btnIsBulkPackage.getText().toString().trim().equalsIgnoreCase(Utils.getResString(R.string.btn_no)) && grossWeight > 4000.685);
		}
	    
	    /**
	     * Orange background, white text, enabled.
	     */
	    private static void displayButtonTrue() {					 
	    	 Drawable mDrawable = mResources.getDrawable(R.drawable.button_color_bg_orange);
			 display_Placard_Button.setTextColor(Color.parseColor("#FFFFFF"));
			 display_Placard_Button.setBackgroundDrawable(mDrawable);
			 display_Placard_Button.setEnabled(true); 
		}
		/**
		 * Same disabled styling as disableDisplayPlacardButton.
		 */
		private static void displayButtonFalse() {
			 Drawable mDrawable = mResources.getDrawable(R.drawable.button_color_disable);
			 display_Placard_Button.setTextColor(Color.parseColor("#452300"));
			 display_Placard_Button.setBackgroundDrawable(mDrawable);
			 display_Placard_Button.setEnabled(false); 
		}
		
		//Builds the json input from the edit texts
		private JSONObject jsonEditTexts(BigDecimal weightInKgs) {	
			JSONObject jsonObject = new JSONObject();
			try {
				String unnumber = eT_UnNumber.getText().toString().trim();
				unnumber = btnUnCategory.getText().toString() + unnumber;
				int isBullk;
				if(btnIsBulkPackage.getText().toString().equalsIgnoreCase(Utils.getResString(R.string.btn_yes))){
					isBullk =1;
					unnumber_display = "1";				
				}else{
					isBullk =0;	
					unnumber_display = "0";
				}
				jsonObject.put("etBl", eT_BillOfLading.getText().toString().trim());
				jsonObject.put("etUn", unnumber);
				jsonObject.put("etDgWeight",eT_DGGrossMassPkg.getText().toString().trim());
				jsonObject.put("etUnits", eT_NumberOfUnits.getText().toString().trim());
				jsonObject.put("etGrossWeight", eT_GrossWeightTotal.getText().toString().trim());
				jsonObject.put("rgWeightType", Radio_Weight_Group.getCheckedRadioButtonId());
				jsonObject.put("deviceId", new Utils().getDeviceId(getApplicationContext()));
				jsonObject.put("consignee_danger", "0");
				jsonObject.put("zone", zone);
				jsonObject.put("overridden", overridden);
				jsonObject.put("isBulk", isBullk);
				jsonObject.put("pkg_group", btnSelectPackage.getText().toString());
				jsonObject.put("name", name);				
				jsonObject.put("weight_type", weightType);
				// Kilogram weight from getWeightInKgs, which covers all units; etDgWeight and
				// etGrossWeight stay as typed.
				jsonObject.put("weight_in_kgs", weightInKgs);
				jsonObject.put("primary_placard", pp);
				jsonObject.put("dangerous_placard", danger_placard);
				jsonObject.put("check3Status", check3Status);
				jsonObject.put("safety_permit", safetyPermit);
				
				if(eTNOS.getVisibility() == View.VISIBLE){				    
					jsonObject.put("nos", eTNOS.getText().toString());
				}else{
					jsonObject.put("nos", "");
				}
				
				if(btnUnCategory.getText().toString().equalsIgnoreCase("NA")){
					jsonObject.put("segregation_value", "1");
				}
				else jsonObject.put("segregation_value", "0");
				
			} catch (Exception e) {
				Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
				e.printStackTrace();
			}
			return jsonObject;
		}
		
		/**
		 * For each "Data" entry not of class 2.3 whose detonator_type is "M", the result follows
		 * that entry's bulk flag, so the last such entry decides. Each entry's isBulk is also
		 * copied into the static field.
		 */
		private boolean checkMethane(JSONObject response, Activity activity){
			boolean status=false;
			try{
				   String name;
			JSONArray dataArray =response.getJSONArray("Data");
			for(int j=0; j<dataArray.length(); j++){
				JSONObject jsonObjectInDataArray = dataArray.getJSONObject(j);
				name = jsonObjectInDataArray.getString("name");
				isBulk = jsonObjectInDataArray.getInt("isBulk");
				if(!name.equalsIgnoreCase("2.3") && jsonObjectInDataArray.getString("detonator_type").equalsIgnoreCase("M")){
					if(isBulk == 1){
						status = true;
					}else{
						status = false;
					}
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			return status;
			
		}
		
		/**
		 * Decides whether the item needs HRCQ handling by combining each "Data" entry with the
		 * already stored rows from GetDBData, each a map with name, weight_in_kgs, zone, isBulk
		 * and detonator_type. Most true branches also set the shared answer to "No", so the caller
		 * then shows the HRCQ alert. Branches that set false override a true from an earlier
		 * entry.
		 */
		public boolean checkHRCQ(JSONObject response, Activity activity){
			String un_number;
			double classWeightInKgs=0;
			boolean status=false;
			class1Weight = 0; cdWeight = 0; classMethaneWeight = 0;
			GetDBData bannerData = new GetDBData(activity);
			String zone;
			try{
				MyAppData myAppData = (MyAppData) activity.getApplicationContext();
					String name; 
				double weight_in_kgs;
				double weight_index;
				int isBulk;
				JSONArray dataArray =response.getJSONArray("Data");
				for(int j=0; j<dataArray.length(); j++){
					JSONObject jsonObjectInDataArray = dataArray.getJSONObject(j);
					un_number = jsonObjectInDataArray.getString("un_number");
					name = jsonObjectInDataArray.getString("name");
					weight_in_kgs = jsonObjectInDataArray.getDouble("weight_in_kgs");
					weight_index = Double.parseDouble(jsonObjectInDataArray.getString("weight_index"));
					isBulk = jsonObjectInDataArray.getInt("isBulk");
					zone = jsonObjectInDataArray.getString("zone");
					// Class 1.1 to 1.3: loaded items of those classes are added to the new weight,
					// each by its own weight in kg. Over 25 kg requires HRCQ.
					if(name.equalsIgnoreCase("1.1") || name.equalsIgnoreCase("1.2") || name.equalsIgnoreCase("1.3")){
						for(int i=0; i<bannerData.getBannerData().size(); i++){
							String nameToBeAdded = bannerData.getBannerData().get(i).get("name");
							if(nameToBeAdded.equalsIgnoreCase("1.1") || nameToBeAdded.equalsIgnoreCase("1.2") || nameToBeAdded.equalsIgnoreCase("1.3")){
								BigDecimal grossWeight = new BigDecimal(bannerData.getBannerData().get(i).get("weight_in_kgs"),MathContext.DECIMAL64);
								class1Weight += grossWeight.doubleValue();
							}
						}
						class1Weight += weight_in_kgs;
						if(class1Weight > 25.0){
							status = true;
						}
					}else if(name.equalsIgnoreCase("1.5")){
						for(int i=0; i<bannerData.getBannerData().size(); i++){
							classWeightInKgs += Double.parseDouble(bannerData.getBannerData().get(i).get("weight_in_kgs"));
						}
						classWeightInKgs += weight_in_kgs;
						if(classWeightInKgs >= DGSMSConstants.PLACARD_DSPLY_WEIGHT){
							status = true;	
						}
					}else if((name.equalsIgnoreCase("2.3") || name.equalsIgnoreCase("6.1")) && zone.equalsIgnoreCase("A") && (weight_in_kgs > 1 )){
					 	myAppData.setHrcq("No");
						status = true;
					}else if((name.equalsIgnoreCase("2.3") || name.equalsIgnoreCase("6.1")) && zone.equalsIgnoreCase("B") && (isBulk == 1)){
					 	myAppData.setHrcq("No");
						status = true;
					}else if((name.equalsIgnoreCase("2.3") || name.equalsIgnoreCase("6.1")) && (zone.equalsIgnoreCase("C") || zone.equalsIgnoreCase("D"))){
						for(int i=0; i<bannerData.getBannerData().size(); i++){
							if((bannerData.getBannerData().get(i).get("name").equalsIgnoreCase("2.3")  
									|| bannerData.getBannerData().get(i).get("name").equalsIgnoreCase("6.1"))
									&&(bannerData.getBannerData().get(i).get("zone").equalsIgnoreCase("C") || bannerData.getBannerData().get(i).get("zone").equalsIgnoreCase("D"))){
								cdWeight += Double.parseDouble(bannerData.getBannerData().get(i).get("weight_in_kgs"));
							}
						}
						cdWeight += weight_in_kgs;
						if(cdWeight >= 13248.0){
						 	myAppData.setHrcq("No");
							status = true;
						}
					}else if(!name.equalsIgnoreCase("2.3") && jsonObjectInDataArray.getString("detonator_type").equalsIgnoreCase("M")){
						if(isBulk == 1){
							for(int i=0; i<bannerData.getBannerData().size(); i++){
								if(!bannerData.getBannerData().get(i).get("name").equalsIgnoreCase("2.3") 
										&& bannerData.getBannerData().get(i).get("isBulk").equalsIgnoreCase("Yes") 
											&& bannerData.getBannerData().get(i).get("detonator_type").equalsIgnoreCase("M"))
									classMethaneWeight += Double.parseDouble(bannerData.getBannerData().get(i).get("weight_in_kgs"));
							}
							classMethaneWeight += weight_in_kgs;
							if(classMethaneWeight >= 13248.0){
									myAppData.setHrcq("No");
									status = true;
							}	
						}
								
					}else if(name.startsWith("7")){
						// Class 7 needs HRCQ except for these four listed UN numbers.
						if(un_number.equalsIgnoreCase("UN2908") || un_number.equalsIgnoreCase("UN2909") || un_number.equalsIgnoreCase("UN2910") || un_number.equalsIgnoreCase("UN2911")){
							status = false;
						}else{
						 	status = true;
						 	myAppData.setHrcq("No");
						}
					}
					else{
						status = false;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return status;
		}
		//Check for Detonator
		private String checkDetonator(String detonator, String nameToBeAdded) {
			String result = "none";
			MyAppData myAppData= (MyAppData) getApplicationContext();
			String detonatorType = myAppData.getDetonatorType();			
			ArrayList<HashMap<String, String>> bannerDataNew = new GetDBData(getApplicationContext()).getBannerData();
			if(bannerDataNew.size()<=0){
				if(!detonator.isEmpty()&& detonator.equalsIgnoreCase("D") && (nameToBeAdded.contains("1.4") || nameToBeAdded.contains("1.5"))){
					result = "threeOptions";
				}else{
					result = "none";
				}
			}else if(bannerDataNew.size() > 0){
				boolean checkExplosives = false;
				boolean isDetonator = false;
				// The else-if means a stored row of class 1.1 to 1.3 is never counted as a
				// detonator, even if its detonator_type is "D".
				for(int i=0; i<bannerDataNew.size(); i++){
					String nameInBannerData = bannerDataNew.get(i).get("name");
					if(nameInBannerData.equalsIgnoreCase("1.1") 
							|| nameInBannerData.equalsIgnoreCase("1.2") 
							|| nameInBannerData.equalsIgnoreCase("1.3")){
						checkExplosives = true;
					}else if((bannerDataNew.get(i).get("detonator_type")).equalsIgnoreCase("D")){
						isDetonator = true;
					}
				}
				// With stored 1.1 to 1.3 explosives, "mc201" is returned when stored detonators
				// exist and the saved type is not "MC 201 Container", or when the new item is
				// itself a "D".
				if(checkExplosives){
					if(isDetonator && !detonatorType.equalsIgnoreCase("MC 201 Container")){
						result = "mc201";
					}else if(!detonator.isEmpty() && detonator.equalsIgnoreCase("D")){
						result = "mc201";
					}
				}
				else if(!detonator.isEmpty()&& detonator.equalsIgnoreCase("D") && (nameToBeAdded.contains("1.4") || nameToBeAdded.contains("1.5")) && !isDetonator){	
						if(detonatorType.equalsIgnoreCase("Not sure")){
							result = "threeOptions";
						}
				}
				else if(detonator.equalsIgnoreCase("D") && nameToBeAdded.equalsIgnoreCase("1.4S")){					
					if(checkExplosives){
						result = "mc201";
					}else{
						if(detonatorType.equalsIgnoreCase("Not sure")){
							result = "threeOptions";
						}
					}												
				}else if(isDetonator && (nameToBeAdded.equalsIgnoreCase("1.1") || nameToBeAdded.equalsIgnoreCase("1.2") || nameToBeAdded.equalsIgnoreCase("1.3"))){
						if(!detonatorType.equalsIgnoreCase("MC 201 Container")){
							result = "notPackagedInMc201";
						}
				}
			}
			return result;		
		}
		/**
		 * Pounds are divided by CONVERT_LBS_VALUE and gallons multiplied by CONVERT_GALLONS_VALUE,
		 * both rounded to two decimals; kilograms are returned unchanged and unrounded. DECIMAL64
		 * bounds the division, because BigDecimal.divide without a MathContext throws on a
		 * non-terminating quotient.
		 */
		private BigDecimal getWeightInKgs(BigDecimal gross_Weight){			
			Utils utils=new Utils();
			if(Radio_Weight_Group.getCheckedRadioButtonId() == R.id.RbPounds){
				gross_Weight = gross_Weight.divide(BigDecimal.valueOf(CONVERT_LBS_VALUE),MathContext.DECIMAL64);
				gross_Weight = utils.roundTwoDecimals(gross_Weight);
			}else if(Radio_Weight_Group.getCheckedRadioButtonId() == R.id.RbGal){
				gross_Weight = gross_Weight.multiply(BigDecimal.valueOf(CONVERT_GALLONS_VALUE),MathContext.DECIMAL64);
				gross_Weight = utils.roundTwoDecimals(gross_Weight);
			}
			return gross_Weight;
		}
		
		   /**
		    * Replaces the field's filters with one length limit: 5 characters, or 8 once the text
		    * is at least 4 characters long and contains a point. For example, "12.5" allows 8 and
		    * "1234" allows 5.
		    */
		   public void setEditTextMaxLength(EditText editText){
			InputFilter[] FilterArray = new InputFilter[1]; 
			//it will restrict total size of input including decimal point 
          	int length = 5;   	
          
          	//allow a longer input once the value has a decimal point
          	if(editText.getText().toString().length()>=4 && editText.getText().toString().contains(".")){
          		length = 8; 
          	}
          	
          	FilterArray[0] = new InputFilter.LengthFilter(length); 
          	editText.setFilters(FilterArray);			
		   }
		/**
		 * One watcher instance is shared by all five fields. Each case removes it before writing
		 * another field and adds it back afterwards, so the write does not run it again.
		 */
		TextWatcher text_watcher_edittext =new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s,int start, int count, int after) {}
			public void afterTextChanged(Editable s) {
				   // Shared singleton holding a valid or invalid flag per field, updated as each
				   // case validates.
				   ModelEtStatus modelEtStatus= ModelEtStatus.getInstance();				   		   				
				   switch(whoHasFocus) {
				    case 1:
	    			   try{
	    				
				      // A non-empty bill of lading clears the error and re-checks the display
				      // button; an empty one shows the error and disables it.
				      if(!eT_BillOfLading.getText().toString().equals("")){
				    	  eT_BillOfLading.setError(null);
				    	  modelEtStatus.setBl(true);
				    	  displayButtonViewChange();
				      }else{					        			    	  
				    	  eT_BillOfLading.setError(Utils.getResString(R.string.error_enter_bl));
				    	  modelEtStatus.setBl(false);
				    	  disableDisplayPlacardButton();
				      }
	    				   }catch(Exception e){	    		
	    					Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
	    							e.printStackTrace();
	    				}
				      break;
				    case 2:
                           try{					  
				    	      // Fewer than 4 characters resets the description, both selection
				    	      // buttons and the package row, and disables display until a full
				    	      // number is typed.
				    	      if(eT_UnNumber.getText().toString().trim().length() < 4) {
				    	    	  eT_UnNumber.setError(Utils.getResString(R.string.error_enter_unnumber));
				    	    	  tV_UN_Desc.setTextColor(Color.parseColor("#d3d3d3"));
				    	    	  tV_UN_Desc.setText(Utils.getResString(R.string.tv_un_desc));
				    	    	  btnSelectPackage.setText(Utils.getResString(getApplicationContext(), R.string.tv_btn_text_select));
				    	    	  btnSelectMaterialType.setText(Utils.getResString(getApplicationContext(), R.string.tv_btn_text_select));
				    	    	  btnSelectPackage.setVisibility(View.GONE);
				    	    	  tvSelectPackage.setVisibility(View.GONE);
				    	    	  modelEtStatus.setUnNumber(false);
				    	    	  disableDisplayPlacardButton();
				    	      }else{					    	    	  
				    	    	  eT_UnNumber.setError(null);
				    	    	  UnNumberInfo unNumberInfo = new UnNumberInfo(getApplicationContext());
				    	    	  String unnmber = eT_UnNumber.getText().toString();
				    	    	  unnmber = btnUnCategory.getText().toString()+unnmber;
				    	    	  UnInfo validateUnInfo = new UnInfo();
				    			  // validateUnNumber returns "99" or "89" for the two rejected
				    			  // cases, and otherwise a JSON array of matching rows, which is
				    			  // parsed by calling it again below.
				    			  String status =validateUnInfo.validateUnNumber(unnmber); 
				    			  AlerDialogInValidUnNumber dialogInvalid = new AlerDialogInValidUnNumber(AddPlacardDialogActivity.this.activity);
				    			  if(status.equalsIgnoreCase("99")){
				    				if(btnUnCategory.getText().toString().trim().startsWith("U")){
				    					dialogInvalid.showDialg(Utils.getResString(getApplicationContext(), R.string.alert_msg_invalid_unnumber));
				    				}else{
				    					dialogInvalid.showDialg(Utils.getResString(getApplicationContext(), R.string.alert_msg_invalid_na_number));
				    				}
				    				// This break leaves the switch, so the description and button
				    				// refresh further down are skipped for a rejected number.
				    				break;
				    			  }
				    			  else if(status.equalsIgnoreCase("89")){
				    				  dialogInvalid.showDialg(Utils.getResString(getApplicationContext(), R.string.alert_msg_forbidden_unnumber));
				    				  break;
				    			  }
				    			  else{
				    				  JSONArray unResponse=new JSONArray(validateUnInfo.validateUnNumber(unnmber));				    				 
				    				  ArrayList<JSONObject> specialCaseResponse = new ArrayList<JSONObject>(unResponse.length());
				    					for (int i = 0; i < unResponse.length(); i++) {
				    						JSONObject arrayData = unResponse.getJSONObject(i);
				    						specialCaseResponse.add(arrayData);
				    					}
				    					// More than one matching row is handed to the special-case
				    					// dialog; packing group and food are then refreshed from
				    					// the current name.
				    					if(specialCaseResponse.size() > 1){
				    						AlertDialogSpecialCase dialogSpecialCase = new AlertDialogSpecialCase(AddPlacardDialogActivity.this.activity);
				    						dialogSpecialCase.showDialog(specialCaseResponse, unnmber);
				    						checkPackage(unnmber);
				    						checkFood(name);
				    					}else{
				    						// With a single row, its cfr_psn becomes the
				    						// description, and "n.o.s" in it shows the NOS entry
				    						// field.
				    						description = specialCaseResponse.get(0).getString("cfr_psn");
				    						if(description.contains("n.o.s")){
				    							eTNOS.setVisibility(View.VISIBLE);
				    						}
				    						else{
				    							eTNOS.setVisibility(View.GONE);
				    						}
				    						checkPackage(unnmber);
				    						// Name, primary placard and zone are taken from the
				    						// lookup here, after checkPackage, and every later
				    						// step and the request JSON use them. Class 1 also
				    						// shows the dry-trailer alert.
				    						name = unNumberInfo.getSingleValue(unNumberInfo.getUnNumberInfo(unnmber), "name");	
				    						if(name.startsWith("1"))
				    							new AlertIsDryTrailer(AddPlacardDialogActivity.this).showAlertDryTrailer();
				    						pp = unNumberInfo.getSingleValue(unNumberInfo.getUnNumberInfo(unnmber),"primary_placard"); 
				    						zone = unNumberInfo.getSingleValue(unNumberInfo.getUnNumberInfo(unnmber),"zone");
				    						checkClass7(name);
				    						checkFood(name);
				    						JSONArray psnArray = Utils.getPsn(description); 
				    						// Several shipping names open a choice dialog; a
				    						// single one keeps only the text before its first "#",
				    						// so "Paint#extra" becomes "Paint".
				    						if(psnArray.length()>1){
				    							AlertDialogPSN alertDialogPSN = new AlertDialogPSN(AddPlacardDialogActivity.this);
				    							alertDialogPSN.showDialog(psnArray);
			    							}
			    							else{
			    								if(name.startsWith("1")){
			    									description = psnArray.getString(0).split("#")[0];
			    								}else{
			    									description = psnArray.getString(0);
			    									description = description.split("#")[0];
			    								}
			    							}
				    					}
				    			  }
				    			  displayButtonViewChange();
				    			  tV_UN_Desc.setTextColor(Color.parseColor("#000000"));
				    			  tV_UN_Desc.setText(description);
		    					}
				    	    } catch (Exception e) {
							Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
                               e.printStackTrace();
                              } 
				      break;
				    // The mass per package changed. Blank, zero or negative mass shows an error
				    // and sets the total to "0.0". Otherwise total = mass × units, with blank
				    // units counting as 0, for example 2.5 × 4 = 10. The bulk test is run on the
				    // per-package mass.
				    case 3: try{
					        //Removing text watcher GrossWeight												    							
							eT_GrossWeightTotal.removeTextChangedListener(text_watcher_edittext);
							String weight = eT_DGGrossMassPkg.getText().toString();
							if (weight.matches("") || Double.parseDouble(weight.trim())<=0) {
								eT_DGGrossMassPkg.setError(Utils.getResString(R.string.error_enter_dgweight));
								eT_GrossWeightTotal.setText("" + String.valueOf(0.00));
								eT_GrossWeightTotal.addTextChangedListener(text_watcher_edittext);
								modelEtStatus.setDgMass(false);
								disableDisplayPlacardButton();	
							} else {								
								eT_DGGrossMassPkg.setError(null);
								int no_of_units = 0;
								if(eT_NumberOfUnits.getText().toString().length()>0){
									no_of_units=Integer.parseInt(eT_NumberOfUnits.getText().toString());
								}
								//If mass is available then we have have to get gross weight								
								Utils utils=new Utils();										
								BigDecimal gross_Weight = new BigDecimal(weight);	
								gross_Weight = gross_Weight.multiply(new BigDecimal(no_of_units));
								gross_Weight = utils.resrictDecimals(gross_Weight);
								enableBulkPkg(new BigDecimal(weight), weightType);
								//Setting GrossWeight								
								//The text watcher is removed while setting the value so it does not fire again
								eT_GrossWeightTotal.removeTextChangedListener(text_watcher_edittext);
								// Old length filters are cleared before setText, since TextView
								// applies input filters to set text too and a computed total could
								// otherwise be cut short; the limit is then set again for the new
								// text.
								eT_GrossWeightTotal.setFilters(new InputFilter[0]);
								eT_GrossWeightTotal.setText(String.valueOf(""+gross_Weight));								
								setEditTextMaxLength(eT_GrossWeightTotal);
								eT_GrossWeightTotal.addTextChangedListener(text_watcher_edittext);
								setEditTextMaxLength(eT_DGGrossMassPkg);
								//Calling when weight varies as fired call mathod to enable or disable display button								
								displayButtonViewChange();
							}
							
					} catch (Exception e) {
						Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
						e.printStackTrace();
					}
				      break;
				    // The unit count changed. Blank, zero or negative units show an error. With a
				    // mass filled, total = mass × units. With only a total filled, mass = total ÷
				    // units, for example 100 ÷ 3 gives about 33.33 after resrictDecimals. The
				    // catch logs a non-numeric count.
				    case 4:				    	  
				    	try {								
							String weight = eT_GrossWeightTotal.getText().toString().trim();
							String units= eT_NumberOfUnits.getText().toString().trim();
							//Check Null or not in NoUnit textbox							
							if (units.isEmpty() || Integer.parseInt(units)<=0) {
								eT_NumberOfUnits.setError(Utils.getResString(R.string.error_enter_units));
								modelEtStatus.setUnits(false);
								disableDisplayPlacardButton();
							} else {								
								int no_of_units=Integer.parseInt(units);
								//If mass is filled then gross weight is recomputed from it
								if(!eT_DGGrossMassPkg.getText().toString().equals("")){
									Utils utils=new Utils();										
									BigDecimal gross_Weight = new BigDecimal(eT_DGGrossMassPkg.getText().toString());	
									gross_Weight = gross_Weight.multiply(new BigDecimal(no_of_units));
									gross_Weight = utils.resrictDecimals(gross_Weight);
									enableBulkPkg(new BigDecimal(eT_DGGrossMassPkg.getText().toString()), weightType);
									//Setting GrossWeight								
									//The text watcher is removed while setting the value so it does not fire again
									eT_GrossWeightTotal.removeTextChangedListener(text_watcher_edittext);
									eT_GrossWeightTotal.setFilters(new InputFilter[0]);
									eT_GrossWeightTotal.setText(String.valueOf(gross_Weight));								
									setEditTextMaxLength(eT_GrossWeightTotal);
									eT_GrossWeightTotal.addTextChangedListener(text_watcher_edittext);
									modelEtStatus.setUnits(true);
									displayButtonViewChange();
								}else if(eT_NumberOfUnits.getText().toString().trim().length()>0 && (weight.length()>0)) {
										//Setting mass per package from gross weight
										int unitCount=Integer.parseInt(eT_NumberOfUnits.getText().toString().trim());								
										BigDecimal dgWeight = new BigDecimal(weight);
										// DECIMAL64 keeps a non-terminating quotient such as 100 ÷
										// 3 from throwing before it is trimmed.
										BigDecimal total = new Utils().resrictDecimals(dgWeight.divide(new BigDecimal(unitCount), MathContext.DECIMAL64));															
										//Removing some text watcher bec of Multiple time call
										enableBulkPkg(total,weightType);
										eT_DGGrossMassPkg.removeTextChangedListener(text_watcher_edittext);
										eT_DGGrossMassPkg.setFilters(new InputFilter[0]);
										eT_DGGrossMassPkg.setText(""+ total);
										setEditTextMaxLength(eT_DGGrossMassPkg);
										eT_DGGrossMassPkg.addTextChangedListener(text_watcher_edittext);										
										modelEtStatus.setUnits(true);
										displayButtonViewChange();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				      break;
				    // The total weight changed. A blank total, or one starting with "0" (including
				    // "0.5"), is an error. Otherwise mass per package = total ÷ units, for example
				    // 90 ÷ 4 = 22.5. A unit count of 0 makes the division throw, and the catch
				    // logs it.
				    case 5:
				    	try { 								
							String weight = eT_GrossWeightTotal.getText().toString();
							//Check the total weight is filled and does not start with 0
							if (!weight.trim().equals("") && !weight.startsWith("0")) {
								if(eT_NumberOfUnits.getText().toString().trim().length()>0 && weight.length()>0){
									//Setting mass per package from gross weight
									BigDecimal units=new BigDecimal(eT_NumberOfUnits.getText().toString().trim());								
									BigDecimal dgWeight=new BigDecimal(weight);

									setEditTextMaxLength(eT_GrossWeightTotal);

									BigDecimal total = new Utils().resrictDecimals(dgWeight.divide(units, MathContext.DECIMAL64));
									//Removing some text watcher bec of Multiple time call
									eT_DGGrossMassPkg.removeTextChangedListener(text_watcher_edittext);
									eT_DGGrossMassPkg.setFilters(new InputFilter[0]);
									eT_DGGrossMassPkg.setText(""+ total);
									setEditTextMaxLength(eT_DGGrossMassPkg);
									eT_DGGrossMassPkg.addTextChangedListener(text_watcher_edittext);
									
								modelEtStatus.setGrossMass(true);								
								displayButtonViewChange(); //Calling when weight varies as fired call mathod to enable or disable display button
								}
							}
							else{
								eT_GrossWeightTotal.setError(Utils.getResString(R.string.error_enter_grweight));
								modelEtStatus.setGrossMass(false);
								disableDisplayPlacardButton();	
								
							}
						} catch (Exception e) {
							Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
							e.printStackTrace();
						}					
				      break;
				    default:
				      break;
				    }								
			}						
		};
		/**
		 * Shows the bulk-methane Yes/No question for a prepared request. Yes re-checks the methane
		 * total and HRCQ and then sends, possibly with the safety permit set. No clears every
		 * entry's detonator_type and sends with the permit at "0".
		 */
		public void showDialog(String message, final JSONObject placardInput){
			try{
			final MyAppData myAppData= (MyAppData) getApplicationContext();
			final String deviceId = new Utils().getDeviceId(getApplicationContext());
			final Dialog dialogOnTerms = new Dialog(activity);
			dialogOnTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogOnTerms.setCanceledOnTouchOutside(false);
			dialogOnTerms.setContentView(R.layout.custom_dialog_two_buttons);
			dialogOnTerms.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Left_Right;

			TextView tvTitle =(TextView) dialogOnTerms.findViewById(R.id.Dialog_Two_Title);
			tvTitle.setText(Utils.getResString(R.string.alert_title));
			TextView tvMessage = (TextView) dialogOnTerms.findViewById(R.id.Dialog_Two_Message);
			tvMessage.setText(message);

			Button yes =(Button) dialogOnTerms.findViewById(R.id.Dialog_Two_Yes);
			yes.setText(Utils.getResString(R.string.btn_yes));
			yes.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					try{
						// Under the methane limit, or when the HRCQ check itself is false, the
						// request is sent as is with the permit at "0" and the shared answer at
						// "No".
						if(driveHRCQ(placardInput)){
							if(checkHRCQ(placardInput, AddPlacardDialogActivity.this)){
			        			if(myAppData.getHrcq().equalsIgnoreCase("No")){
			            			ShowAlertHrcq showAlertHrcq = new ShowAlertHrcq(AddPlacardDialogActivity.this);
			        				showAlertHrcq.showDialog(Utils.getResString(R.string.alert_msg_hrcq),placardInput);
			        				return;
			        			}
			        			else{
			        				JSONObject jo=new JSONObject();
			        				JSONArray jArray =placardInput.getJSONArray("Data");
			        				for(int i=0; i<jArray.length(); i++){                					
			        					jo = jArray.getJSONObject(i);
			        					jo.remove("safety_permit");
			        					jo.put("safety_permit","1");                					                					                					
			        				}                				
			        				String jsonInString="{\"Data\":"+jArray+"}";
			        				JSONObject jsonResponse=new JSONObject(jsonInString);                				                				
			        				callDg(jsonResponse,deviceId);                				
			        				return;
			        			} 
			        		}else{
			        			safetyPermit = "0";
			        			myAppData.setHrcq("No");
			        			callDg(placardInput,deviceId);
			        		} 
						}else{
							safetyPermit = "0";
        					myAppData.setHrcq("No");
							callDg(placardInput,deviceId);
							return;
						}						
					}catch(Exception e){
						Log.e("AlertDialogCombustibles", Arrays.toString(e.getStackTrace()));
					}	        			                				
					dialogOnTerms.dismiss();                				
				}			
			});

			Button no = (Button) dialogOnTerms.findViewById(R.id.Dialog_Two_No);
			no.setText(Utils.getResString(R.string.btn_no));
			no.setOnClickListener(new OnClickListener() {   			    	  
				@Override
				public void onClick(View v) {
					try{
						
						// The question is dismissed before the request is rebuilt, so it is
						// already closed if sending opens another dialog or moves to the home
						// screen.
						dialogOnTerms.dismiss();
						
						// Answering No clears detonator_type, and the request is rebuilt from
						// all the Data entries.
						JSONObject jo=new JSONObject();
						JSONArray jArray =placardInput.getJSONArray("Data");
						for(int i=0; i<jArray.length(); i++){                					
							jo = jArray.getJSONObject(i);
							jo.remove("detonator_type");
							jo.put("detonator_type","");                					                					                					
						}                				
						String jsonInString="{\"Data\":"+jArray+"}";
						JSONObject jsonResponse=new JSONObject(jsonInString);                				                				                				
        				safetyPermit = "0";
        				myAppData.setHrcq("No");
						callDg(jsonResponse,deviceId);							
					}catch(Exception e){
						e.printStackTrace();
					}			        					    	  
				}
			});
			dialogOnTerms.show();
			}catch (Exception e) {
				Log.e(getClass().getSimpleName(), "Error showDialog method " + e.toString());
				Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
			}
		}
		
		/**
		 * Sends the request through AddTransaction.PrintValues. A reply starting "99" has the form
		 * code::message, and the message part is shown, so "99::Too heavy" shows "Too heavy". A
		 * reply starting "89" opens the segregation accept/decline dialog with this request. Any
		 * other reply runs the placard display logic, saves its result under the highest
		 * transaction id, and opens HomeActivity.
		 */
		private void callDg(JSONObject response, String deviceId){
			AddTransaction addTransaction = new AddTransaction();
			String value = addTransaction.PrintValues(deviceId, response);
			if(value.startsWith("99")){
				AlertDailogPlacardAbnormalCase dialogAbnormal = new AlertDailogPlacardAbnormalCase(this);
				String[] reponse=value.split("::");
				String s=reponse[0];
				String errorMessage=reponse[1];
				dialogAbnormal.showDailog(errorMessage, -1);
			}else if(value.startsWith("89")){
				AlertDialogSegAcceptDecline alertDialogSegAcceptDecline = new AlertDialogSegAcceptDecline(this);
				alertDialogSegAcceptDecline.showDialog(Utils.getResString(R.string.alert_msg_accept_declaine), response);
			}else{
				PlacardDisplayLogic logic = new PlacardDisplayLogic();
				String finalString = logic.placardDisplayLogic(deviceId,deviceId);
				InsertDBData insertDBData = new InsertDBData(HomeActivity.getContext());						
				insertDBData.savePlacardingType(finalString, "add",new GetDBData(getApplicationContext()).getMaxTransId());
				Intent i = new Intent(AddPlacardDialogActivity.this, HomeActivity.class);
				i.putExtra("action", "fromActivity");
				// Starting HomeActivity in a new, cleared task also removes this screen and
				// everything under it.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		}
		
		/**
		 * Returns true when the stored bulk "M" rows plus an entry's weight reach the 13248 limit.
		 * The total is reset only once, so each further entry adds the stored rows again on top of
		 * it. Each entry's name and isBulk are also copied into the shared static fields.
		 */
		private boolean driveHRCQ(JSONObject response){
			boolean status=false;
			classMethaneWeight = 0;
			try{
			GetDBData bannerData = new GetDBData(activity);
			double         weight_in_kgs;
			JSONArray dataArray =response.getJSONArray("Data");
			for(int j=0; j<dataArray.length(); j++){
				JSONObject jsonObjectInDataArray = dataArray.getJSONObject(j);
				name = jsonObjectInDataArray.getString("name");
				weight_in_kgs = jsonObjectInDataArray.getDouble("weight_in_kgs");
				isBulk = jsonObjectInDataArray.getInt("isBulk");
				for(int i=0; i<bannerData.getBannerData().size(); i++){
					if(!bannerData.getBannerData().get(i).get("name").equalsIgnoreCase("2.3") 
							&& bannerData.getBannerData().get(i).get("isBulk").equalsIgnoreCase("Yes") 
								&& bannerData.getBannerData().get(i).get("detonator_type").equalsIgnoreCase("M"))
						classMethaneWeight += Double.parseDouble(bannerData.getBannerData().get(i).get("weight_in_kgs"));
				}
				classMethaneWeight += weight_in_kgs;
				if(classMethaneWeight >= 13248.0){
					status = true;
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			return status;
		}
	 
   
}
