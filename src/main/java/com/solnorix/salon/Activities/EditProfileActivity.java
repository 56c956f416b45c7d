/*
 * Lets a signed-in customer change their name, email, country, state, city and photo, then sends
 * them as one multipart upload. onCreate fills the form from PrefManager and loads countries;
 * picking a country loads its states, and picking a state loads its cities. The spinner listeners
 * and the three loaders share the index fields and the three data lists, and each index points
 * into its list. A photo comes from the camera or the gallery and goes through a crop screen. Its
 * compressed bytes are kept in bytedoc until the save button calls updateprofile(), which stores
 * the profile the server returns in preferences.
 */
package com.solnorix.salon.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.solnorix.salon.ApiResponse.BaseRs;
import com.solnorix.salon.ApiResponse.Profile;
import com.solnorix.salon.Apis.ApiClient;
import com.solnorix.salon.Apis.ApiInterface;
import com.solnorix.salon.Apis.CityListData;
import com.solnorix.salon.Apis.Const;
import com.solnorix.salon.Apis.CountryListData;
import com.solnorix.salon.Apis.RequestResponseManager;
import com.solnorix.salon.Apis.StateListData;
import com.solnorix.salon.Core.CoreActivity;
import com.solnorix.salon.Helpers.PrefManager;
import com.solnorix.salon.R;
import com.solnorix.salon.utils.MySpinnerArrayAdapter;
import com.solnorix.salon.utils.UtilityMethods;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends CoreActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera and gallery
     * results apart by these values.
     */
    private static final int SELECT_FILE = 102;
    private static final int REQUEST_CAMERA = 101;
    //progress
    ProgressDialog progressDialog;


    /**
     * Full path of the file the camera is asked to write; it is set before the camera starts and
     * read back when the result arrives.
     */
    String pictureImagePath = "";
    private EditProfileActivity activity;
/**
 * Each index is a position in the matching data list, that is, the spinner position minus one for
 * the leading "Select ..." entry; -1 means nothing is chosen, and the save handler refuses to send
 * while any is -1.
 */
int spincountryindex=-1,spinstateindex=-1,spincityindex=-1;

    /**
     * Replaced whole by each successful load; updateprofile() reads the id of the chosen entry
     * from these lists.
     */
    ArrayList<CountryListData> countryListDataArrayList = new ArrayList<>();
    ArrayList<StateListData> stateListDataArrayList = new ArrayList<>();
    ArrayList<CityListData> cityListDataArrayList = new ArrayList<>();
    PrefManager prefManager;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Reassigned each time a spinner gets a new adapter, so it only refers to the adapter built
     * most recently.
     */
    MySpinnerArrayAdapter mySpinnerArrayAdapter;
    //ImageView
    ImageView back_button, userphoto, actBar_imgDrawer, cartIcon, homeImage, bookingIcon;

    //EditText
    EditText txtname, txtemail;

    //Button
    Button save;

    LinearLayout selectPhotoLL;

    //TextView
    TextView txtcart, actBar_title, txthome;
/**
 * Country, state and city choices cascade: each selection clears and reloads the spinner below it.
 */
Spinner spinCountry,spincity,spiState;

    /**
     * Sets up the screen, wires every listener and then starts the country load; the spinners show
     * only their placeholder until that load returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_proifle);
        // Dark status bar icons over a transparent status bar colour.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.float_transparent));
        //initialize context
        activity = this;
        //progress
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait......");
        // One dialog that cannot be cancelled covers the country, state and city loads; each
        // load's callback hides it again.
        progressDialog.setCancelable(false);
        //Prference class
        prefManager = new PrefManager(activity);
        //views
        back_button = findViewById(R.id.back_button);
        actBar_imgDrawer = findViewById(R.id.actBar_imgDrawer);
        cartIcon = findViewById(R.id.cartIcon);
        txtcart = findViewById(R.id.txtcart);
        homeImage = findViewById(R.id.homeImage);
        userphoto = findViewById(R.id.userphoto);
        bookingIcon = findViewById(R.id.bookingIcon);
        txthome = findViewById(R.id.txthome);
        actBar_title = findViewById(R.id.actBar_title);

        selectPhotoLL = findViewById(R.id.selectPhotoLL);

        spinCountry = findViewById(R.id.spinCountry);
        spincity = findViewById(R.id.spincity);
        spiState = findViewById(R.id.spiState);

        save = findViewById(R.id.save);
        //edittext
        txtname = findViewById(R.id.name);
        txtemail = findViewById(R.id.email);
        //setting visibility
        back_button.setVisibility(View.VISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        actBar_imgDrawer.setVisibility(View.GONE);
        actBar_title.setText("Edit Profille");
        homeImage.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_gray));
        bookingIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.booking_icon));
        txthome.setTextColor(activity.getResources().getColor(R.color.grayColor));
        cartIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.cart_icon));
        txtcart.setTextColor(activity.getResources().getColor(R.color.grayColor));
        //get values from preference class
        prefManager = new PrefManager(activity);
        // Falls back to "User" and "Email" when nothing is stored; the "Email" default does not
        // pass the email pattern check on save, so the user must replace it.
        txtname.setText(prefManager.getString("customerName", "User"));
        txtemail.setText(prefManager.getString("customerEmail", "Email"));
        //onclick method for back button
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        selectPhotoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("test123 onclick");
                selectImage();
            }
        });
        // Loads the stored photo URL only when one is saved; otherwise the layout's own image
        // stays, and Glide shows the placeholder while loading and on error.
        if (!TextUtils.isEmpty(prefManager.getString("profilepic", ""))) {
            Glide.with(activity)
                    .load(prefManager.getString("profilepic", ""))
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic).into(userphoto);
        }

        // Shows a single "Select Country" entry until country() returns with the real list.
        ArrayList<String> countryname = new ArrayList<>();

        countryname.add("Select Country");
        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, countryname);
        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCountry.setAdapter(mySpinnerArrayAdapter);

        spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner position 0 is the placeholder, so position 3 maps to list index 2 and
                // position 0 maps to -1.
                spincountryindex=i-1;

                System.out.println("test123 = spinstatusindex index =" + spincountryindex);
                // Picking the placeholder leaves the state spinner as it is; only a real country
                // starts a state load.
                if(spincountryindex!=-1){
                    // Clears the state choice and list before loading the new country's states, so
                    // a state of the previous country cannot pass the checks in the save handler.
                    spinstateindex=-1;
                    ArrayList<String> nostates = new ArrayList<>();
                    nostates.add("Select State");
                    spiState.setAdapter(new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, nostates));
                    state();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayList<String> statename = new ArrayList<>();

        statename.add("Select State");
        // Placeholder-only adapter until a country is chosen and state() fills it.
        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, statename);
        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiState.setAdapter(mySpinnerArrayAdapter);

        spiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping as the country spinner: position minus one, with -1 for "Select
                // State".
                spinstateindex=i-1;

                System.out.println("test123 = spinstateindex index =" + spinstateindex);
                // Only a real state triggers a city load; state() reads spinstateindex inside
                // cities(), so it must already be set here.
                if(spinstateindex!=-1){
                    // Clears the city choice and list first, so a failed load leaves no city of
                    // another state to send.
                    spincityindex=-1;
                    ArrayList<String> nocities = new ArrayList<>();
                    nocities.add("Select City");
                    spincity.setAdapter(new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, nocities));
                    cities();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayList<String> cityname = new ArrayList<>();

        cityname.add("Select City");
        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, cityname);
        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Placeholder-only adapter until a state is chosen and cities() fills it.
        spincity.setAdapter(mySpinnerArrayAdapter);

        spincity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The city index is only recorded here; nothing loads below the city level.
                spincityindex=i-1;

                System.out.println("test123 = spincityindex index =" + spincityindex);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                save.startAnimation(animation);
                // Checks run in order and only the first failure is shown: name, email, email
                // format, then country, state and city. The email pattern is matched against the
                // untrimmed text, so leading or trailing spaces fail it even though the trimmed
                // value is the one sent.
                if (txtname.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Your Name", activity);
                } else if (txtemail.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Your Email", activity);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(txtemail.getText().toString()).matches()) {
                    UtilityMethods.showToastTastyWarning("Please Enter Valid Email ID", activity);
                }
                else if (spincountryindex==-1) {
                    Toast.makeText(activity,"Please Select Country",Toast.LENGTH_SHORT).show();
                }else if (spinstateindex==-1) {
                    Toast.makeText(activity,"Please Select State",Toast.LENGTH_SHORT).show();
                }else if (spincityindex==-1) {
                    Toast.makeText(activity,"Please Select City",Toast.LENGTH_SHORT).show();
                }
                else {
                    // A missing connection is reported here; updateprofile() checks again and does
                    // nothing when it finds none.
                    if (UtilityMethods.isInternetAvailable(activity)) {
                        //method for edit profile
                        updateprofile();
                    } else {
                        UtilityMethods.showToastTastyFailure("No network connection", activity);
                    }
                }
            }
        });
        // Called after every listener is attached, so the spinner selection that country() makes
        // can reach the country listener.
        country();
    }
    //method for image picker
    public void selectImage() {
        // Without the permissions it only asks for them; onRequestPermissionsResult calls this
        // method again once they are granted, and the chooser opens then.
        if (!checkPermission()) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            // The handler below matches the tapped entry by its text, so these labels and the
            // strings compared against them must stay identical.
            final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals("Take Photo")) {
                        // Timestamp name to the second, for example 20240101_093000.jpg; two
                        // captures within the same second would use the same path.
                        String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                        File mFolder = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES);
                        // Kept in the field because the camera returns through onActivityResult,
                        // which has only this path to find the file.
                        pictureImagePath = mFolder.getAbsolutePath() + "/" + imageFileName;
                        File file = new File(pictureImagePath);

                        Uri path;

                        if (Build.VERSION.SDK_INT >= 24)
                            path = FileProvider.getUriForFile(activity, "com.solnorix.salon.provider", file);
                        else
                            path = Uri.fromFile(file);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, path);
                        // The camera writes the full image to the given URI, so the result intent
                        // carries no picture data.
                        startActivityForResult(intent, REQUEST_CAMERA);

                    } else if (items[item].equals("Choose from Library")) {
                        // The picked item's content URI comes back as data.getData() with
                        // SELECT_FILE.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, SELECT_FILE);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }
    }

    //method for image picker result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below needs RESULT_OK; a cancelled camera, gallery or crop screen leaves
        // the photo and bytedoc unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The file exists only if the camera actually wrote to the path saved in
                // selectImage().
                File imgFile = new File(pictureImagePath);

                if(imgFile.exists()) {
                    Uri path;
                    if (Build.VERSION.SDK_INT >= 24)
                        path = FileProvider.getUriForFile(activity, "com.solnorix.salon.provider", imgFile);
                    else
                        path = Uri.fromFile(imgFile);

                    System.out.println("path" + path);
                    System.out.println("pictureImagePath" + pictureImagePath);
                    // Opens the crop screen with a fixed aspect ratio; its result returns with
                    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE and is handled further down.
                    CropImage.activity(path).setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true).start(activity);

                }else{
                    System.out.println("File doesn't exists.");
                }
            }
            // A separate if rather than an else, but the request codes differ, so at most one
            // branch runs for a result.
            if (requestCode == SELECT_FILE) {
                // The gallery URI is cropped the same way as a camera photo.
                CropImage.activity(data.getData())
                        .setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true)
                        .start(activity);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try {
                        // The cropped image is read back in full, shown as a 450 by 450 scaled
                        // copy, and sent as a JPEG at quality 40 built from the unscaled bitmap;
                        // any read or decode failure is only printed and leaves the previous photo
                        // in place.
                        Bitmap bm = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), resultUri);
                        System.out.println("User Image"+bm);
                        Bitmap scaled = Bitmap.createScaledBitmap(bm, 450, 450, true);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                        bytedoc = baos.toByteArray();
                        userphoto.setImageBitmap(scaled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }
        }

    }

    /**
     * Compressed JPEG of the last successful crop; it stays null until then, and while it is null
     * updateprofile() sends no photo part.
     */
    public byte[] bytedoc;

    private boolean checkPermission() {
        // Checks both permissions that selectImage() requests together.
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera permission must be granted before the picker opens, even when the photo will
        // come from the library. So must storage, except from Android 13 on, which never grants it.
        return cameraPermission == PackageManager.PERMISSION_GRANTED && (storagePermission == PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the code used in selectImage() is handled; results for any other request code are
        // ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The picker opens only once every permission it needs is granted; a refusal is not
                // asked again until the next tap.
                if (checkPermission()) {
                    Log.i("errorCheck", "YES");
                    selectImage();
                } else {
                    Log.i("errorCheck", "NO");
                }
                break;
        }
    }

    //method for edit profile
    public boolean updateprofile() {
        // Builds a multipart request from the form and the chosen list entries and sends it in the
        // background; the result arrives in the callback, not in the return value.
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // The photo part stays null when no image was cropped, and the call is made without
            // it.
            MultipartBody.Part imageFile=null;
            if (bytedoc != null) {
                // The server receives a timestamped name under the "photo" field, for example
                // 20240101_093000_photo1.jpg.
                String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_photo1.jpg";
                RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), bytedoc);
                imageFile = MultipartBody.Part.createFormData("photo", imageFileName, photoBody);
            }
            // A missing stored id is sent as the text "-1".
            String customer_id = String.valueOf(prefManager.getInteger("customerId", -1));
            System.out.println("test123 cid=" + customer_id);
            RequestBody customer_id_body = RequestBody.create(MediaType.parse("text/plain"), customer_id);
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), txtname.getText().toString().trim());
            RequestBody email = RequestBody.create(MediaType.parse("text/plain"), txtemail.getText().toString().trim());
            // The save handler only calls this method once all three indices are not -1, and each
            // index is used directly into the list loaded most recently.
            RequestBody country_id = RequestBody.create(MediaType.parse("text/plain"), countryListDataArrayList.get(spincountryindex).getId());
            RequestBody state_id = RequestBody.create(MediaType.parse("text/plain"), stateListDataArrayList.get(spinstateindex).getId());
            RequestBody city_id = RequestBody.create(MediaType.parse("text/plain"), cityListDataArrayList.get(spincityindex).getId());

            Call<Object> call = apiService.api_profileupdate(customer_id_body, name, email, country_id, state_id, city_id,imageFile);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            // enqueue runs the call off the main thread and delivers onResponse and onFailure back
            // on it, so the views and preferences can be touched there.
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();

                    // Any other HTTP status is only logged, and the form is left as it is.
                    if (statusCode == 200){
                        // The body arrives as a generic Object; it is written back to JSON and
                        // read again to map it onto Profile.
                        Profile profile = new Gson().fromJson(new Gson().toJson(response.body()), Profile.class);
                        if (profile.getStatus().equals("success")) {

                            // Saves the server's copy of the profile, so the name, email, photo
                            // and place ids shown the next time this screen opens come from these
                            // values.
                            PrefManager prefManager = new PrefManager(activity);
                            prefManager.setString("customerEmail", profile.getProfileData().getEmail());
                            prefManager.setString("customerName", profile.getProfileData().getName());
                            prefManager.setString("profilepic", profile.getProfileData().getProfileimage());
                            prefManager.setString("countryid", profile.getProfileData().getCountryid());
                            prefManager.setString("stateid", profile.getProfileData().getStateid());
                            prefManager.setString("cityid", profile.getProfileData().getCityid());
                            prefManager.setString("countryname", profile.getProfileData().getCountryname());
                            prefManager.setString("statename", profile.getProfileData().getStatename());
                            prefManager.setString("cityname", profile.getProfileData().getCityname());
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
                            sweetAlertDialog.setTitleText(activity.getString(R.string.app_name))
                                    .setContentText(profile.getMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                            // Shrinks the message text once the dialog is shown, since the content
                            // view is looked up from the dialog itself.
                            TextView tv = sweetAlertDialog.findViewById(R.id.content_text);
                            tv.setPadding(0,0,0,0);
                            tv.setTextSize(10);
                            System.out.println("test123 profileimage="+prefManager.getString("profilepic", ""));
                        } else {
                            // The server answered 200 but with a status other than "success"; its
                            // message is shown to the user.
                            UtilityMethods.showToastTastyFailure(profile.getMessage(), activity);
                        }
                    }
                    else {
                        Log.e("APICALL ELSE", "    "+String.valueOf(statusCode));
                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Network or parsing failures are only logged; the user sees no message.
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        // Returns true in every case, including when there is no connection, so the return value
        // says nothing about the outcome.
        return true;
    }

    /**
     * Loads the country list, rebuilds the country spinner and preselects the country whose id
     * matches the stored "countryid".
     */
    private void country() {
        progressDialog.show();
        try {
            JSONObject parms = new JSONObject();
            PrefManager prefManager = new PrefManager(activity);
            parms.put("barber_id","");
            System.out.println("test123 parms=" + parms.toString());
            // The lambda runs when the request completes; a null response means the request
            // failed, and it is reported as a server error.
            RequestResponseManager.country(parms, Const.country, response -> {
                if (response != null) {
                    progressDialog.dismiss();
                    BaseRs call = (BaseRs) response;
                    if (call.getStatus().equals("success")) {
                        // Stays 0, the placeholder position, when no country matches the stored
                        // id.
                        int spinstatusindex=0;
                        countryListDataArrayList = call.getCountryListData();
                        //creating array for spinner
                        ArrayList<String> status = new ArrayList<>();
                        status.add("Select Country");
                        for (int i = 0; i < countryListDataArrayList.size(); i++) {
                            System.out.println("test123 countryid="+prefManager.getString("countryid", ""));
                            // A match at list index 4 selects spinner position 5, because "Select
                            // Country" occupies position 0.
                            if(countryListDataArrayList.get(i).getId().equals(prefManager.getString("countryid", ""))){
                                spinstatusindex=i+1;
                                spincountryindex=spinstatusindex;
                                // On the first load from onCreate the state spinner has only its
                                // placeholder, so spinstateindex is still -1 and this branch does
                                // not run.
                                if(spinstateindex!=-1){
                                    state();
                                }
                            }
                            status.add(countryListDataArrayList.get(i).getName());
                        }
                        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, status);
                        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinCountry.setAdapter(mySpinnerArrayAdapter);
                        // Applies the preselection found above, or position 0 when there was no
                        // match.
                        spinCountry.setSelection(spinstatusindex);
                    } else {
                        Toast.makeText(activity, "" + call.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("tag", " = =  = call = = = " +call.getStatus());
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Loads the states of the chosen country, rebuilds the state spinner and preselects the state
     * whose id matches the stored "stateid".
     */
    private void state() {
        progressDialog.show();
        try {
            JSONObject parms = new JSONObject();

            // Needs spincountryindex to point at a loaded country; the country listener calls this
            // only when it is not -1.
            parms.put("country_id",countryListDataArrayList.get(spincountryindex).getId());
            System.out.println("test123 parms=" + parms.toString());
            RequestResponseManager.state(parms, Const.state, response -> {
                if (response != null) {
                    progressDialog.dismiss();
                    BaseRs call = (BaseRs) response;
                    if (call.getStatus().equals("success")) {
                        int spinstatusindex=0;
                        // Replacing the list invalidates any earlier state index. It is derived
                        // again from the spinner position once the new adapter's selection is
                        // made; the stored state sets it at once, since cities() below reads it.
                        stateListDataArrayList = call.getStateListData();
                        //creating array for spinner
                        ArrayList<String> status = new ArrayList<>();
                        status.add("Select State");
                        for (int i = 0; i < stateListDataArrayList.size(); i++) {
                            // A stored state id matched at list index 2 sets spinstateindex to 2
                            // and selects spinner position 3.
                            if(stateListDataArrayList.get(i).getId().equals(prefManager.getString("stateid", ""))){
                                spinstatusindex=i+1;
                                spinstateindex=i;
                                // Loads cities at once only when a city index is already set;
                                // otherwise the state listener loads them after the selection
                                // below.
                                if(spincityindex!=-1){
                                    cities();
                                }
                            }
                            status.add(stateListDataArrayList.get(i).getName());
                        }
                        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, status);
                        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spiState.setAdapter(mySpinnerArrayAdapter);
                        // Position 0 is the placeholder, so a list with no match shows "Select
                        // State" and keeps the save button blocked.
                        spiState.setSelection(spinstatusindex);
                    } else {
                        Toast.makeText(activity, "" + call.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("tag", " = =  = call = = = " +call.getStatus());
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Loads the cities of the chosen state, rebuilds the city spinner and preselects the city
     * whose id matches the stored "cityid".
     */
    private void cities() {
        progressDialog.show();
        try {
            JSONObject parms = new JSONObject();

            // Needs spinstateindex to point at a loaded state; both callers only reach this when
            // it is not -1.
            parms.put("state_id",stateListDataArrayList.get(spinstateindex).getId());
            System.out.println("test123 parms=" + parms.toString());
            RequestResponseManager.cities(parms, Const.city, response -> {
                if (response != null) {
                    progressDialog.dismiss();
                    BaseRs call = (BaseRs) response;
                    if (call.getStatus().equals("success")) {
                        int spinstatusindex=0;
                        cityListDataArrayList = call.getCityListData();
                        //creating array for spinner
                        ArrayList<String> status = new ArrayList<>();
                        status.add("Select City");
                        for (int i = 0; i < cityListDataArrayList.size(); i++) {
                            // Matching the stored city id at list index 1 selects spinner position
                            // 2.
                            if(cityListDataArrayList.get(i).getId().equals(prefManager.getString("cityid", ""))){
                                spinstatusindex=i+1;
                                spincityindex=spinstatusindex;

                            }
                            status.add(cityListDataArrayList.get(i).getName());
                        }
                        mySpinnerArrayAdapter = new MySpinnerArrayAdapter(activity, R.layout.spinnercustomlayout, status);
                        mySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spincity.setAdapter(mySpinnerArrayAdapter);
                        // With no match the spinner stays on "Select City", and the save handler
                        // then asks for a city.
                        spincity.setSelection(spinstatusindex);
                    } else {
                        Toast.makeText(activity, "" + call.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("tag", " = =  = call = = = " +call.getStatus());
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Server error Try again", Toast.LENGTH_SHORT).show();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            // A JSON build error means no request was sent, so the dialog shown at the start is
            // hidden here.
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
