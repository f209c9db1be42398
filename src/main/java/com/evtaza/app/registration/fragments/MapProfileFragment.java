/*
 * Runs the first registration step, where the member picks a birth date, their own gender, a
 * preferred gender and a home location, and a map shows the chosen point and markers for nearby
 * users. The location can come from the profile's saved address, the host's known location, the
 * device's last known location, an autocomplete place, a typed query geocoded when the search icon
 * is tapped, or a tap on the map. The geocoded paths store an Address and call saveLocation, whose
 * success locks the field and reloads nearby users. The shared latitude, longitude and address
 * fields hold the current choice, and isLocationUpdated tracks whether the field is in its
 * editable save mode. When the host calls onNext, validate checks the inputs, stores them in the
 * host's preferences and sends them with StartProfileOneApiTask, whose success updates the
 * MemberProfile and moves on to the next screen.
 */
package com.evtaza.app.registration.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.evtaza.app.R;
import com.evtaza.app.authentication.dto.AuthenticationDto;
import com.evtaza.app.common.Gender;
import com.evtaza.app.common.Roles;
import com.evtaza.app.common.SoundManager;
import com.evtaza.app.common.map.MapHandler;
import com.evtaza.app.common.map.MapView;
import com.evtaza.app.radio.model.WithinRadius;
import com.evtaza.app.registration.CompleteProfileActivity;
import com.evtaza.app.registration.api.StartProfileOneApiTask;
import com.evtaza.app.registration.dto.Address;
import com.evtaza.app.registration.dto.GenderAndPrefGenderRequest;
import com.evtaza.app.user.api.GetNearByUserAPI;
import com.evtaza.app.user.api.SaveAddressApiTask;
import com.evtaza.app.user.model.MemberProfile;
import com.evtaza.app.user.model.UserLocation;
import com.evtaza.app.user.model.UserPreference;
import com.evtaza.app.utils.ImageUtils;
import com.evtaza.app.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The host must implement OnMapProfileFragmentInteractionListener, which onAttach enforces. The
 * fragment is its own listener for the map, the address-save task, the nearby-users task, the
 * step-one task, clicks and date selection.
 */
public class MapProfileFragment extends BaseStartProfileFragment implements MapView,
        SaveAddressApiTask.OnUserSaveLocation, GetNearByUserAPI.OnGetNearByListener,
        StartProfileOneApiTask.OnStartProfileOneLinstener, OnMapReadyCallback, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Bundle key under which newInstance stores the serialized MemberProfile that onCreate reads
     * back.
     */
    private static final String ARG_MEMBER_PROFILE = "ARG_MEMBER_PROFILE";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Profile being edited. It is prefilled from the arguments, or created empty in onCreateView,
     * and the save-location and step-one callbacks update it before it is handed to toNextScreen.
     */
    private MemberProfile memberProfile;
    private String mParam2;

    private MapHandler mapHandler;
    private FusedLocationProviderClient fusedLocationClient;
    private AutoCompleteTextView myLocation;
    private EditText myBirthday;
    private ImageButton myGenderMale, MyGenderFemale;
    private ImageButton intrestMale, intrestFemale, intrestBoth;
    private TextView mGenderText;
    private TextView mPrefGenderText;
    private TextView mEditLocationView;

    private String birthDate = "";

    /**
     * Holds the chosen birth date. validate checks the age against it and sends its milliseconds,
     * so this value, not the text field, is what gets submitted.
     */
    private Calendar myCalendar;
    DatePickerDialog datePickerDialog;

    /**
     * Own gender, null until chosen or read from the profile. validate refuses to continue while
     * it is null, and map clicks and showMap use it to pick the marker icon.
     */
    private Gender gender;

    /**
     * Gender the user wants to see. It is passed to each nearby-users query and is required by
     * validate.
     */
    private Gender prefGender;

    /**
     * True while the location field is in its editable save mode. validate then sends a new
     * Address built from latitude and longitude, and onSuccessStep1 copies that address into the
     * profile.
     */
    private boolean isLocationUpdated;

    /**
     * Current chosen coordinates, shared by all the location paths. A value of 0.0 means not set,
     * and validate rejects either value being zero or null.
     */
    private Double longitude = 0.0, latitude = 0.0;
    /**
     * Radius passed to each nearby-users query and stored in preferences by validate.
     */
    private Integer lastMileRadiusSearch = 600;

    private GoogleMap googleMap;
    SupportMapFragment mapFragment;

    private SaveAddressApiTask saveLocationApiTask;
    private GetNearByUserAPI getNearByUserAPI;
    /**
     * Address waiting to be saved. saveLocation sends whatever this holds, so each path sets it
     * before calling saveLocation.
     */
    Address address;
    /**
     * Host callbacks. The field is cleared in onDestroyView and onDetach, so callbacks that may
     * run later check it for null first.
     */
    private OnMapProfileFragmentInteractionListener mListener;

    /**
     * Packs the profile and the second parameter into the arguments bundle so that they survive
     * fragment recreation; onCreate unpacks them.
     */
    public static MapProfileFragment newInstance(MemberProfile memberProfile, String param2) {
        MapProfileFragment fragment = new MapProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEMBER_PROFILE, memberProfile);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            memberProfile = (MemberProfile) getArguments().getSerializable(ARG_MEMBER_PROFILE);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_map_profile, container, false);
        // The listener is dropped with the view, so it is taken again from the host here.
        if (mListener == null && getContext() instanceof OnMapProfileFragmentInteractionListener) {
            mListener = (OnMapProfileFragmentInteractionListener) getContext();
        }
        // MapHandler is given this fragment as its MapView and supplies the autocomplete adapter;
        // item clicks below are passed to it by position.
        mapHandler = new MapHandler(getActivity(), this);

        final FragmentManager fm = getChildFragmentManager();
        // Reuses the map fragment if the child manager already holds one, for example after the
        // view is rebuilt, so that a second map is not added.
        mapFragment = ((SupportMapFragment) fm.findFragmentById(R.id.profile_map_view));
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.profile_map_view, mapFragment).commit();
        }
        // onMapReady runs asynchronously once the map is available. Until then googleMap is null
        // and the drawing code skips its map work.
        mapFragment.getMapAsync(MapProfileFragment.this);

        myCalendar = Calendar.getInstance();
        myLocation = (AutoCompleteTextView) view.findViewById(R.id.profile_mylocation);
        // Suggestions start after two typed characters.
        myLocation.setThreshold(2);
        myLocation.setAdapter(mapHandler.getmPlaceArrayAdapter());
        myLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                SoundManager.getInstance().playSound(SoundManager.SELECTION_SOUND);
                mapHandler.onItemSelected(getActivity(), position);
            }
        });

        myBirthday = (EditText) view.findViewById(R.id.profile_birthday);
        myGenderMale = (ImageButton) view.findViewById(R.id.myGender_male);
        MyGenderFemale = (ImageButton) view.findViewById(R.id.myGender_femalle);

        intrestMale = (ImageButton) view.findViewById(R.id.int_male);
        intrestFemale = (ImageButton) view.findViewById(R.id.int_female);
        intrestBoth = (ImageButton) view.findViewById(R.id.int_both);
        mGenderText = (TextView) view.findViewById(R.id.gender_text);
        mPrefGenderText = (TextView) view.findViewById(R.id.pref_gender);
        mEditLocationView = (TextView) view.findViewById(R.id.edit_location_btn);

        mEditLocationView.setOnClickListener(this);
        myBirthday.setOnClickListener(this);
        myGenderMale.setOnClickListener(this);
        MyGenderFemale.setOnClickListener(this);
        intrestMale.setOnClickListener(this);
        intrestFemale.setOnClickListener(this);
        intrestBoth.setOnClickListener(this);

        // The dialog opens on a date 19 years back, while the maximum date below is 18 years back,
        // so the initial selection is already allowed. If the current year is Y, the dialog opens
        // in Y-19, and no day after today's date in Y-18 can be picked.
        myCalendar.set(Calendar.YEAR, myCalendar.get(Calendar.YEAR) - 19);
        datePickerDialog = new DatePickerDialog(getContext(), R.style.datepicker, this, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        //set max date 18 year ago
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.YEAR, maxCalendar.get(Calendar.YEAR) - 18);
        datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTime().getTime());

        // Prefills from an existing profile. A birth date that is null or 0 is treated as unset.
        if (memberProfile != null) {
            if (memberProfile.getBirthDate() != null && memberProfile.getBirthDate() > 0) {
                myCalendar.setTime(new Date(memberProfile.getBirthDate()));
                updateLabel(new Date(memberProfile.getBirthDate()));
            }
            if (memberProfile.getGender() != null) {
                gender = memberProfile.getGender();
                if (gender == Gender.MALE) {
                    myGenderMale.setImageResource(R.drawable.selected_male_icon);
                    MyGenderFemale.setImageResource(R.drawable.female_icon);
                }
                if (gender == Gender.FEMALE) {
                    MyGenderFemale.setImageResource(R.drawable.selected_female_icon);
                    myGenderMale.setImageResource(R.drawable.male_icon);
                }
            }
            // Highlights exactly one of the three preference buttons to match the stored
            // preference.
            if (memberProfile.getPreferences() != null && memberProfile.getPreferences().getGender() != null) {
                prefGender = memberProfile.getPreferences().getGender();
                if (prefGender == Gender.MALE) {
                    intrestMale.setImageResource(R.drawable.selected_male_icon);
                    intrestFemale.setImageResource(R.drawable.female_icon);
                    intrestBoth.setImageResource(R.drawable.male_female);
                } else if (prefGender == Gender.FEMALE) {
                    intrestMale.setImageResource(R.drawable.male_icon);
                    intrestFemale.setImageResource(R.drawable.selected_female_icon);
                    intrestBoth.setImageResource(R.drawable.male_female);
                } else if (prefGender == Gender.BOTH) {
                    intrestMale.setImageResource(R.drawable.male_icon);
                    intrestFemale.setImageResource(R.drawable.female_icon);
                    intrestBoth.setImageResource(R.drawable.selected_male_female);
                }
            }
            // There are three location states. A saved short address locks the field and shows the
            // edit label. Otherwise a nonzero host location is reverse geocoded and saved at once
            // if it yields a country code. Otherwise the field is left editable, with a search
            // icon and the save label.
            if (memberProfile.getAddress() != null && !TextUtils.isEmpty(memberProfile.getAddress().getShortAddress())) {
                latitude = memberProfile.getAddress().getLatitude();
                longitude = memberProfile.getAddress().getLongitude();
                myLocation.setText(memberProfile.getAddress().getShortAddress());
                myLocation.setFocusable(false);
                myLocation.setBackgroundColor(getResources().getColor(R.color.whiteColor));
                myLocation.setFocusableInTouchMode(false);
                myLocation.setClickable(false);
                myLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                myLocation.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                // Set to false because this address is already saved, so validate sends no new
                // Address.
                isLocationUpdated = false;
                mEditLocationView.setText(R.string.edit);
            } else if (mListener != null && mListener.getLocation() != null
                    && mListener.getLocation().getLatitude() != 0 && mListener.getLocation().getLongitude() != 0) {
                latitude = mListener.getLocation().getLatitude();
                longitude = mListener.getLocation().getLongitude();
                address = MapHandler.getAddress(latitude, longitude, getContext());
                if (address != null && address.getCountryCode() != null) {
                    saveLocation();
                }
            } else {
                myLocation.setTextColor(getResources().getColor(R.color.blackColor));
                myLocation.setFocusable(true);
                myLocation.setClickable(true);
                myLocation.setFocusableInTouchMode(true);
                myLocation.setBackground(getResources().getDrawable(R.drawable.edit_text_background));
                myLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        getResources().getDrawable(android.R.drawable.ic_menu_search), null);
                mEditLocationView.setText(R.string.save_cap);
                isLocationUpdated = true;
            }
            // This runs after the profile address above is read, so the query uses its coordinates.
            if (prefGender != null && mListener != null) {
                callNearByUsers(prefGender);
            }
        } else {
            // Without arguments the fragment starts from an empty profile, and no nearby-users
            // query runs until a preference or a location is chosen.
            memberProfile = new MemberProfile();
        }

        // Makes the end search icon act as a button: a touch that ends within the drawable's width
        // of the view's right edge geocodes the typed text. Index 2 is the right slot of the left,
        // top, right, bottom array that getCompoundDrawables returns. When the field is locked its
        // drawables are cleared, so the check fails and the touch passes on.
        myLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (myLocation.getCompoundDrawables()[DRAWABLE_RIGHT] != null
                            && event.getRawX() >= (myLocation.getRight()
                            - myLocation.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        getCoordinatesFromPostalcode(myLocation.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });

        // The device's last known location is applied only when the fused client returns one and
        // the address field is null or a coordinate is unset. Only the geocoding paths set the
        // address field, so after the saved-profile branch, which fills in coordinates alone, the
        // null address still lets this run.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null && (address == null || latitude == null || longitude == null || latitude == 0 || longitude == 0)) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            address = MapHandler.getAddress(latitude, longitude, getContext());
                            // Only an address with a country code is shown and saved. Otherwise
                            // the new coordinates are kept, but nothing is sent.
                            if (address != null && address.getCountryCode() != null) {
                                showMap(latitude, longitude);
                                saveLocation();
                            }
                        }
                    }
                });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts an asynchronous nearby-users query with the current coordinates, lastMileRadiusSearch
     * and the given preference, whatever it holds, and the results arrive in onSuccessGetNearBy.
     * The listener supplies the authentication, so nothing runs without it.
     */
    private void callNearByUsers(Gender prefGender) {
        if (mListener != null) {
            getNearByUserAPI = new GetNearByUserAPI(this, latitude, longitude,
                    lastMileRadiusSearch, prefGender, mListener.authentication());
            getNearByUserAPI.execute();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks the interface, since navigation, toasts, preferences and
        // authentication all go through it.
        if (context instanceof OnMapProfileFragmentInteractionListener) {
            mListener = (OnMapProfileFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the references so that late callbacks skip host calls. mapHandler is paused and
        // destroyed here as well as in onDestroyView.
        mListener = null;
        getNearByUserAPI = null;
        if (mapHandler != null) {
            mapHandler.onPause(getActivity());
            mapHandler.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before onDetach. If the view is rebuilt, onCreateView takes the listener from the
        // host again.
        super.onDestroyView();
        mListener = null;
        getNearByUserAPI = null;
        mapHandler.onPause(getActivity());
        mapHandler.onDestroy();
    }

    /**
     * Formats the date as month/day/year with the US locale, so the digits and their order do not
     * follow the device locale; March 5 of year 2000 becomes 03/05/2000.
     */
    private void updateLabel(Date date) {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        myBirthday.setText(sdf.format(date));
    }

    @Override
    public void onMapReady(final GoogleMap gMap) {
        // The map callback can arrive after the activity has started finishing. In that case
        // nothing is drawn and googleMap stays null.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        googleMap = gMap;

        // Default camera point, used when the profile has no coordinates.
        LatLng sydney = new LatLng(36.427825, -119.573174);

        if (memberProfile != null && memberProfile.getAddress() != null && memberProfile.getAddress().getLongitude() != null
                && memberProfile.getAddress().getLatitude() != null) {
            sydney = new LatLng(memberProfile.getAddress().getLatitude(),
                    memberProfile.getAddress().getLongitude());
        }
        // The marker icon follows the profile's gender; BOTH or an unknown gender uses the default
        // marker.
        if (memberProfile != null && memberProfile.getGender() != null && memberProfile.getGender() != Gender.BOTH) {
            googleMap.addMarker(new MarkerOptions().position(sydney).icon(ImageUtils.bitmapDescriptorFromVector(getContext(),
                    memberProfile.getGender() == Gender.MALE ? R.drawable.male_icon : R.drawable.female_icon))
                    .title(getString(R.string.my_location)));
        } else {
            googleMap.addMarker(new MarkerOptions().position(sydney).title(getString(R.string.my_location)));
        }
        // The invisible circle only carries a radius for getZoomLevel: 100 miles in meters, 100 ×
        // 1609.344 = 160934.4 m. It is centered on the latitude and longitude fields, not on the
        // marker point.
        Circle circle = googleMap.addCircle(new CircleOptions()
                .center(new LatLng(latitude, longitude))
                .radius(100 * 1609.344)
                .strokeColor(Color.RED));
        circle.setVisible(false);

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, getZoomLevel(circle)));
        // A tap moves the choice to the tapped point. The map is cleared, the coordinates are
        // replaced, and the first reverse-geocoding result goes through updateMap, which saves it.
        // If geocoding throws or finds nothing, the new coordinates stay set but nothing is saved.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
                Log.d("DEBUG", "Map clicked [" + point.latitude + " / " + point.longitude + "]");
                googleMap.clear();
                // Creating a marker
                LatLng sydney = new LatLng(point.latitude, point.longitude);
                latitude = point.latitude;
                longitude = point.longitude;
                if (gender != null && gender != Gender.BOTH) {
                    googleMap.addMarker(new MarkerOptions().position(sydney).icon(ImageUtils.bitmapDescriptorFromVector(getContext(),
                            gender == Gender.MALE ? R.drawable.male_icon : R.drawable.female_icon))
                            .title(getString(R.string.my_location)));
                } else {
                    googleMap.addMarker(new MarkerOptions().position(sydney).title(getString(R.string.my_location)));
                }

                final Geocoder geocoder = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
                try {
                    List<android.location.Address> addressList = geocoder.getFromLocation(point.latitude, point.longitude, 1);
                    if (addressList.size() > 0) {
                        updateMap(addressList.get(0));
                    }
                } catch (IOException e) {
                    Log.d("DEBUG", "No Location detected");
                }
            }
        });
    }

    /**
     * Returns a zoom level that fits a circle, starting from 16 for a 500 m radius and dropping
     * one level each time the radius doubles. For the 160934.4 m circle used here, the scale is
     * 321.87, its log2 is about 8.33, and 16 − 8.33 = 7.67, which truncates to 7. A null circle
     * gives 12.
     */
    public int getZoomLevel(Circle circle) {
        int zoomLevel = 12;
        if (circle != null) {
            double scale = circle.getRadius() / 500;
            zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    /**
     * Forward-geocodes the typed text and shows a toast when there is no match or the geocoder
     * throws.
     */
    private void getCoordinatesFromPostalcode(String locationZipcode) {
        Geocoder geocoder = new Geocoder(getContext());
        List<android.location.Address> addresses;
        try {
            // Only the top match is used. This path moves the map once it is ready and reloads
            // nearby users, but does not call saveLocation.
            addresses = geocoder.getFromLocationName(locationZipcode, 1);
            if (addresses == null || addresses.isEmpty()) {
                Toast.makeText(getActivity().getApplicationContext(),
                        "Unable to geocode your location.", Toast.LENGTH_SHORT).show();
            } else {
                android.location.Address location = addresses.get(0);
                String result = String.format("Latitude: %f, Longitude: %f",
                        location.getLatitude(), location.getLongitude());
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                LatLng sydney = new LatLng(location.getLatitude(), location.getLongitude());

                // If onMapReady has not run, the map drawing is skipped, but the coordinates are
                // still kept.
                if (googleMap != null) {
                    googleMap.clear();
                    googleMap.addMarker(new MarkerOptions().position(sydney).title(getString(R.string.my_location)));
                    Circle circle = googleMap.addCircle(new CircleOptions()
                            .center(new LatLng(latitude, longitude))
                            .radius(100 * 1609.344)
                            .strokeColor(Color.RED));
                    circle.setVisible(false);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, getZoomLevel(circle)));
                }
                if (mListener != null) {
                    callNearByUsers(prefGender);
                }
            }

        } catch (IOException ex) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "Unable to geocode your location.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Stores the picked day in myCalendar, which validate reads, and shows it in the field.
     */
    @Override
    public void onDateSet(DatePicker datePickerP, int year, int monthOfYear, int dayOfMonth) {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateLabel(myCalendar.getTime());
    }

    @Override
    public void onFinish() {

    }

    /**
     * The step-one request failed; the task's message resource is shown through the host.
     */
    @Override
    public void onFailStep1(int messageResId) {
        if (mListener != null) {
            mListener.showToast(messageResId);
        }
    }

    /**
     * After the step-one request succeeds, role, gender and birth date are written to the
     * activity's preferences, the profile mirrors the values sent, and the host moves on. The cast
     * requires the host activity to be a CompleteProfileActivity.
     */
    @Override
    public void onSuccessStep1(GenderAndPrefGenderRequest genderAndPrefGenderRequest) {
        if (mListener != null) {
            SharedPreferences.Editor editor = ((CompleteProfileActivity) getActivity()).getSharedPreferences().edit();

            editor.putString("role", Roles.USER.name());
            editor.putString("gender", genderAndPrefGenderRequest.getGender().name());
            editor.putLong("birthDate", genderAndPrefGenderRequest.getBirthDate());
            // commit writes synchronously, so the values are stored before the next screen opens.
            editor.commit();

            if (memberProfile == null) {
                memberProfile = new MemberProfile();
            }

            memberProfile.setGender(genderAndPrefGenderRequest.getGender());
            if (memberProfile.getPreferences() == null) {
                memberProfile.setPreferences(new UserPreference());
            }
            memberProfile.getPreferences().setGender(genderAndPrefGenderRequest.getPrefGender());
            memberProfile.setBirthDate(genderAndPrefGenderRequest.getBirthDate());
            // The request location is copied only when a new one was sent; otherwise the address
            // already saved on the profile is kept.
            if (isLocationUpdated) {
                memberProfile.setAddress(genderAndPrefGenderRequest.getLocation());
            }

            mListener.toNextScreen(memberProfile);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class receives the click first, and the switch then handles this fragment's own
        // buttons.
        super.onClick(view);
        switch (view.getId()) {
            // Each preference choice redraws the three buttons and at once reloads nearby users
            // for the new preference.
            case R.id.int_male:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_GENERAL_SOUND);
                prefGender = Gender.MALE;
                intrestMale.setImageResource(R.drawable.selected_male_icon);
                intrestFemale.setImageResource(R.drawable.female_icon);
                intrestBoth.setImageResource(R.drawable.male_female);
                if (mListener != null) {
                    callNearByUsers(prefGender);
                }
                break;
            case R.id.int_female:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_GENERAL_SOUND);
                prefGender = Gender.FEMALE;
                intrestMale.setImageResource(R.drawable.male_icon);
                intrestFemale.setImageResource(R.drawable.selected_female_icon);
                intrestBoth.setImageResource(R.drawable.male_female);
                if (mListener != null) {
                    callNearByUsers(prefGender);
                }
                break;
            case R.id.int_both:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_GENERAL_SOUND);
                prefGender = Gender.BOTH;
                intrestMale.setImageResource(R.drawable.male_icon);
                intrestFemale.setImageResource(R.drawable.female_icon);
                intrestBoth.setImageResource(R.drawable.selected_male_female);
                if (mListener != null) {
                    callNearByUsers(prefGender);
                }
                break;
            // Choosing one's own gender only changes the selection; the marker icon picks it up on
            // the next map redraw.
            case R.id.myGender_male:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_GENERAL_SOUND);
                gender = Gender.MALE;
                myGenderMale.setImageResource(R.drawable.selected_male_icon);
                MyGenderFemale.setImageResource(R.drawable.female_icon);
                break;
            case R.id.myGender_femalle:
                SoundManager.getInstance().playSound(SoundManager.CHOICE_GENERAL_SOUND);
                gender = Gender.FEMALE;
                MyGenderFemale.setImageResource(R.drawable.selected_female_icon);
                myGenderMale.setImageResource(R.drawable.male_icon);
                break;
            case R.id.profile_birthday:
                SoundManager.getInstance().playSound(SoundManager.SELECTION_SOUND);
                // The button colors are set after show because the dialog's buttons exist only
                // once it has been created.
                datePickerDialog.show();
                datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.edit_location_btn:
                // The button's label doubles as its mode. When it shows edit, a click unlocks and
                // clears the field and switches the label to save. When it shows save, a click
                // sends the pending address.
                if (mEditLocationView.getText().toString().equals(getString(R.string.edit))) {
                    mEditLocationView.setText(getString(R.string.save_cap));
                    isLocationUpdated = true;
                    myLocation.setBackground(getResources().getDrawable(R.drawable.edit_text_background));
                    myLocation.setTextColor(getResources().getColor(R.color.blackColor));
                    myLocation.setFocusable(true);
                    myLocation.setClickable(true);
                    myLocation.setFocusableInTouchMode(true);
                    myLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            getResources().getDrawable(android.R.drawable.ic_menu_search), null);
                    myLocation.setText(null);
                } else {
                    saveLocation();
                }
                break;
        }
    }

    /**
     * Sends the pending address field to the server, and the saved result arrives in
     * onSuccessSaveLocation. Without a listener there is no authentication, so nothing is sent.
     */
    private void saveLocation() {
        if (mListener != null) {
            Utils.hideSoftKeyboard(getActivity());
            saveLocationApiTask = new SaveAddressApiTask(this, mListener.authentication(), address);
            saveLocationApiTask.execute();
        }
    }

    /**
     * Called from onNext. On success it stores the choices in the host's preferences and sends the
     * step-one request, whose success reply arrives in onSuccessStep1.
     */
    private void validate() {
        // This is a single else-if chain, so only the first failing rule is reported on each call.
        if (TextUtils.isEmpty(myBirthday.getText())) {
            myBirthday.setError(getString(R.string.error_field_required));
            myBirthday.requestFocus();
        } else if (com.evtaza.app.utils.Utils.calcDiff(myCalendar.getTime(), new Date()).getYears() < 18) {
            myBirthday.setError(getString(R.string.error_birthday_ivalid));
            mListener.showToast(R.string.error_birthday_ivalid);
            myBirthday.requestFocus();
        } else if (gender == null) {
            mGenderText.setError(getString(R.string.error_field_required));
            mListener.showToast(R.string.error_field_required);
            mGenderText.requestFocus();
        } else if (prefGender == null) {
            mPrefGenderText.setError(getString(R.string.error_field_required));
            mListener.showToast(R.string.error_field_required);
            mPrefGenderText.requestFocus();
        } else if (TextUtils.isEmpty(myLocation.getText())) {
            myLocation.setError(getString(R.string.error_field_required));
            myLocation.requestFocus();
        } else if (latitude == null || longitude == null
                || longitude == 0 || latitude == 0) {
            myLocation.setError(getString(R.string.error_field_required));
            myLocation.requestFocus();
        } else {
            birthDate = myBirthday.getText().toString();
            lastMileRadiusSearch = 600;
            if (mListener != null) {
                SharedPreferences prefs = mListener.getSharedPreferences();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("gender", gender.name());
                editor.putString("prefGender", prefGender.name());
                // The coordinates are stored as floats, which keep about seven significant digits.
                editor.putFloat("longitude", longitude.floatValue());
                editor.putFloat("latitude", latitude.floatValue());
                editor.putInt("lastMileRadiusSearch", lastMileRadiusSearch);
                editor.putString("v", "");
                editor.commit();
                Address address = null;
                // An Address is sent only while the field is in save mode. A locked field means
                // the address is already saved, so null is sent.
                if (isLocationUpdated) {
                    address = new Address();
                    address.setLatitude(latitude);
                    address.setLongitude(longitude);
                    address.setLastMileRadiusSearch(lastMileRadiusSearch);
                }
                String role = Roles.USER.getValue();
                new StartProfileOneApiTask(
                        new GenderAndPrefGenderRequest(gender, prefGender, myCalendar.getTime().getTime(), address, role),
                        mListener.authentication(), this).execute();
            }
        }
    }

    @Override
    public void onNext() {
        validate();
    }

    @Override
    public void onBack() {
        if (mListener != null) {
            mListener.toFindOrContinue();
        }
    }

    /**
     * Puts the location field back into editable save mode with empty text, the same state the
     * edit button produces.
     */
    @Override
    public void onFail(int messageResId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mEditLocationView.setText(getString(R.string.save_cap));
        isLocationUpdated = true;
        myLocation.setBackground(getResources().getDrawable(R.drawable.edit_text_background));
        myLocation.setTextColor(getResources().getColor(R.color.blackColor));
        myLocation.setFocusable(true);
        myLocation.setClickable(true);
        myLocation.setFocusableInTouchMode(true);
        myLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                getResources().getDrawable(android.R.drawable.ic_menu_search), null);
        myLocation.setText(null);
    }

    /**
     * A saved address has come back. The field locks and shows its short address, the profile
     * takes the address, the button returns to edit, and nearby users reload around the current
     * coordinates.
     */
    @Override
    public void onSuccessSaveLocation(Address result) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        myLocation.setBackgroundColor(getResources().getColor(R.color.whiteColor));
        myLocation.setFocusable(false);
        myLocation.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        myLocation.setFocusableInTouchMode(false);
        myLocation.setClickable(false);
        myLocation.setText(result.getShortAddress());
        if (memberProfile == null) {
            memberProfile = new MemberProfile();
        }
        memberProfile.setAddress(result);
        isLocationUpdated = false;
        myLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        mEditLocationView.setText(R.string.edit);
        if (mListener != null) {
            callNearByUsers(prefGender);
        }
    }

    @Override
    public void onSuccessGetNearBy(List<UserLocation> userLocations) {
        // Replaces all map content, including the user's own marker, with one marker per nearby
        // user. Any gender other than MALE gets the female icon, and an entry that throws is
        // skipped so that the rest still draw.
        if (googleMap != null) {
            googleMap.clear();
            for (UserLocation userLocation : userLocations) {
                try {
                    LatLng sydney = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                    if (userLocation.getGender() == Gender.MALE) {
                        googleMap.addMarker(new MarkerOptions().position(sydney).icon(ImageUtils.bitmapDescriptorFromVector(getContext(),
                                R.drawable.male_icon)));
                    } else {
                        googleMap.addMarker(new MarkerOptions().position(sydney).icon(ImageUtils.bitmapDescriptorFromVector(getContext(),
                                R.drawable.female_icon)));
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.start_profile);
    }

    @Override
    public void init() {
        mCircleImage1.setBackground(getResources().getDrawable(R.drawable.start_profile_circle));
        mCircleImage2.setBackground(getResources().getDrawable(R.drawable.grey_circle));
        mCircleImage3.setBackground(getResources().getDrawable(R.drawable.grey_circle));
        mCircleImage4.setBackground(getResources().getDrawable(R.drawable.grey_circle));
        mCircleImage5.setBackground(getResources().getDrawable(R.drawable.grey_circle));
        mCircleImage6.setBackground(getResources().getDrawable(R.drawable.grey_circle));
        mCircleImage7.setBackground(getResources().getDrawable(R.drawable.grey_circle));
        mCircleImage8.setBackground(getResources().getDrawable(R.drawable.grey_circle));
    }

    @Override
    public void updateUI(Place place) {
        latitude = place.getLatLng().latitude;
        longitude = place.getLatLng().longitude;
        address = MapHandler.getAddress(latitude, longitude, getContext());
        if (address != null) {
            Log.i("MY_LOCATION", address.toString());
        } else {
            address = MapHandler.getAddress(place);
            Log.i("Address MY_LOCATION", address.toString());
        }
        showMap(latitude, longitude);
        saveLocation();
    }

    /**
     * Redraws the map around a point with the own-gender marker and the same 100-mile zoom used in
     * onMapReady. Before the map is ready it leaves the map untouched.
     */
    void showMap(double latitude, double longitude) {
        LatLng sydney = new LatLng(latitude, longitude);
        if (googleMap != null) {
            googleMap.clear();
            if (gender != null && gender != Gender.BOTH) {
                googleMap.addMarker(new MarkerOptions().position(sydney).icon(ImageUtils.bitmapDescriptorFromVector(getContext(),
                        gender == Gender.MALE ? R.drawable.male_icon : R.drawable.female_icon))
                        .title(getString(R.string.my_location)));
            } else {
                googleMap.addMarker(new MarkerOptions().position(sydney)
                        .title(getString(R.string.my_location)));
            }
            Circle circle = googleMap.addCircle(new CircleOptions()
                    .center(new LatLng(latitude, longitude))
                    .radius(100 * 1609.344)
                    .strokeColor(Color.RED));
            circle.setVisible(false);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, getZoomLevel(circle)));

        }
    }

    /**
     * Takes a reverse-geocoded result from a map tap, converts it to the app's Address and saves
     * it.
     */
    public void updateMap(android.location.Address googleAddress) {
        latitude = googleAddress.getLatitude();
        longitude = googleAddress.getLongitude();
        address = MapHandler.fromGoogleAddressToAddress(googleAddress);
        saveLocation();
    }

    /**
     * Host contract: navigation forward and back, the host's known location, authentication for
     * API calls, shared preferences and toasts.
     */
    public interface OnMapProfileFragmentInteractionListener {
        void toNextScreen(MemberProfile memberProfile);

        void toFindOrContinue();

        WithinRadius getLocation();

        AuthenticationDto authentication();

        SharedPreferences getSharedPreferences();

        void showToast(int message);
    }
}
