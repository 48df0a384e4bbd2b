/*
 * Collects a student's details from text fields and two fixed-choice spinners, then writes one
 * User record through FirebaseHelper. Calling submit starts validation. The Saripaar Validator
 * then calls back either onValidationSucceeded, which reads every field and uploads, or
 * onValidationFailed, which marks each offending field. The spinners' items come from the campuses
 * and hostelTypes arrays, so a selected index maps straight back into them.
 */
package com.beldano.vitroommatefinder;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beldano.vitroommatefinder.Utils.FirebaseHelper;
import com.beldano.vitroommatefinder.Utils.MyProgressDialog;
import com.beldano.vitroommatefinder.Utils.User;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class AddInfo extends AppCompatActivity implements Validator.ValidationListener {


    // UI components
    @NotEmpty
    TextInputEditText nameEt, countryEt, stateEt, roomNumberEt, blockEt, degreeEt, branchEt;
    MaterialSpinner campusEt, hostelTypeEt;
    TextInputEditText mobileEt;

    /**
     * The listener this validator reports to is set in initUI, which onCreate calls.
     */
    Validator validator = new Validator(this);

    /**
     * Order matters: the spinner's reported index is used to index this array, and the chosen
     * string becomes the campus key in the database path.
     */
    private String[] campuses = {"Vellore", "Chennai", "Amaravati", "Bhopal"};
    private String[] hostelTypes = {"Men's hostel", "Women's hostel"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_info);

        initUI();
    }

    private void initUI() {
        nameEt = findViewById(R.id.nameEt);
        countryEt = findViewById(R.id.countryEt);
        stateEt = findViewById(R.id.stateEt);
        campusEt = findViewById(R.id.campusEt);
        hostelTypeEt = findViewById(R.id.hostelTypeEt);
        roomNumberEt = findViewById(R.id.roomNumberEt);
        blockEt = findViewById(R.id.blockEt);
        mobileEt = findViewById(R.id.mobileEt);
        degreeEt = findViewById(R.id.degreeEt);
        branchEt = findViewById(R.id.branchEt);

        validator.setValidationListener(this);

        campusEt.setItems(campuses);
        hostelTypeEt.setItems(hostelTypes);
    }


    @Override
    public void onValidationSucceeded() {
        String name = nameEt.getText().toString();
        String country = countryEt.getText().toString();
        String state = stateEt.getText().toString();
        String roomNumber = roomNumberEt.getText().toString();
        String mobile = mobileEt.getText() == null ? "" : mobileEt.getText().toString();
        // For example, picking the second item gives index 1, so campus is "Chennai".
        String campus = campuses[campusEt.getSelectedIndex()];
        String hostelType = hostelTypes[hostelTypeEt.getSelectedIndex()];
        // The block is upper-cased before it becomes a path key, so "a" and "A" land in the same
        // block node.
        String block = blockEt.getText().toString().toUpperCase();
        String degree = degreeEt.getText().toString();
        String branch = branchEt.getText().toString();

        MyProgressDialog progressDialog = new MyProgressDialog(this, "", "Uploading");
        progressDialog.show();


        // The record goes under campus/hostelType/block/roomNumber/name, and the helper dismisses
        // the dialog right after issuing the write.
        FirebaseHelper.insertUsersIntoRoom(campus, hostelType, block, roomNumber, new User(campus, name, hostelType, mobile, roomNumber, country, state, block, degree, branch), progressDialog);
        Toast.makeText(AddInfo.this, "Done", Toast.LENGTH_SHORT).show();
        finish();


    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This only starts validation; the upload happens in onValidationSucceeded.
     */
    public void submit(View view) {
        validator.validate();
    }

}
