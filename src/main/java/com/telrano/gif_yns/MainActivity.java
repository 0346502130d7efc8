/*
 * Hosts the main screen. It fetches a JSON list of GIF names over HTTP, shows them in a
 * three-column grid, and sends each tap through an interstitial-ad gate before opening GifViewer.
 * onCreate wires things up in order: it publishes the activity through the static instance, builds
 * the BillingManager whose premium state picks the options menu, asks for notification and storage
 * permissions, starts the data load and the first interstitial load, then requests consent.
 * showInter shares a countdown and the cached ad with loadInter, so at most one tap in six shows
 * an ad. The static dialogs and store helpers can also be called with other activities.
 */
package com.telrano.gif_yns;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrano.Adapters.gif_adapter;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.koushikdutta.async.future.FailCallback;
import com.koushikdutta.async.future.SuccessCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MainActivity extends BaseActivity {

    RecyclerView recyclerView;
    /**
     * error is a tappable view that retries loadData. loadData and showData switch it and
     * progressBar so the spinner shows while fetching and the error view shows after a failure.
     */
    View error;
    ProgressBar progressBar;


    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy.
     * MyInterstitial, MyRewardedAd and showSubscriptionDialog read it to reach billingManager, and
     * they get null when no MainActivity exists.
     */
    static MainActivity instance;
    /**
     * Created in onCreate and public so the ad helpers can check premium status before they load
     * or show ads.
     */
    public BillingManager billingManager;

    /**
     * Returns null before onCreate and after onDestroy, so every caller here checks the result
     * before using it.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference releases the destroyed activity, and it makes the callers'
        // null checks skip billing work from then on.
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any other setup, so helpers that call getInstance from this point on
        // see this activity.
        instance = this;
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recyclerView);
        error = findViewById(R.id.error);
        progressBar = findViewById(R.id.progressBar2);
        // Purchase updates arrive through this listener. A success sets the static premium flag,
        // saves "premium" as "1" through prefloader and logs. A failure only shows a toast with
        // the message.
        billingManager = new BillingManager(this, new BillingManager.PurchaseUpdateListener() {
            @Override
            public void onPurchaseSuccess(Purchase purchase) {
                Toast.makeText(MainActivity.this, "Purchase success ! ", Toast.LENGTH_SHORT).show();
                BillingManager.isPremium = true;
                prefloader.SavePref("premium", "1");
                Log.d("tag", "User is premium detected 2222");

            }

            @Override
            public void onPurchaseFailed(String errorMessage) {
                Toast.makeText(MainActivity.this, "Purchase failed : " + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

        // premiumStateActive calls isPremium when the billing check finds an active purchase.
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the premium menu replaces
        // the other one.
        billingManager.premiumStateActive(new premiumCallback() {
            @Override
            public void isPremium() {
                Toast.makeText(MainActivity.this, "Purchase detected", Toast.LENGTH_SHORT).show();

                Log.d("tag", "User is premium detected");
                invalidateOptionsMenu();
            }
        });

        // Tapping the error view retries the whole fetch. loadData hides the error view again
        // before the request starts.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        showPermission();

        loadData();
        // The storage request runs only while read access is not granted, and it asks for write
        // access in the same request.
        if (!checkPermissionForReadExternalStorage())
            requestPermissionForReadExternalStorage();
        loadInter();
        // Consent is requested last, after the fetch and the first ad load have already started.
        ConsentForm consentForm = new ConsentForm();
        consentForm.request(this);

    }

    /**
     * Request code passed to requestPermissions for the storage request. The notification request
     * in showPermission uses its own code.
     */
    private static final int READ_STORAGE_PERMISSION_REQUEST_CODE = 41;

    public boolean checkPermissionForReadExternalStorage() {
        // Checks only the read permission, although requestPermissionForReadExternalStorage also
        // asks for write.
        int result = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Any exception from the request is printed and then rethrown, so the caller still sees the
     * failure.
     */
    public void requestPermissionForReadExternalStorage() {
        try {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            ActivityCompat.requestPermissions(this, permissions, READ_STORAGE_PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Shows the spinner and asks Ion for the body of Data.dataLink as a string. Success hands the
     * text to showData. Any failure shows a toast and swaps the spinner for the error view so that
     * a tap can retry.
     */
    private void loadData() {
        error.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Ion.with(this).load(Data.dataLink).asString()
                .success(new SuccessCallback<String>() {
                    @Override
                    public void success(String result) throws Exception {
                        showData(result);
                    }
                })
                .fail(new FailCallback() {
                    @Override
                    public void fail(Exception result) throws Exception {
                        Toast.makeText(MainActivity.this, "faild to get data from server", Toast.LENGTH_LONG).show();
                        error.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Expects a JSON array of strings. For example, ["a.gif","b.gif"] gives two gif items built
     * from those strings, in that order. If parsing throws part-way, the error view comes back and
     * the existing adapter is left in place.
     */
    private void showData(String data) {
        error.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        List<gif> gifs = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                gif gifItem = new gif(array.getString(i));
                gifs.add(gifItem);
            }
            // The layout manager and adapter are replaced on every successful load, so a retry
            // rebuilds the grid from the new list.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(new gif_adapter(new gif_adapter.itemClicked() {
                @Override
                public void clicked(gif item) {


                    // Every tap goes through showInter. The callback runs either at once or after
                    // the ad is dismissed or fails to show.
                    showInter(new callback() {
                        @Override
                        public void call() {
                            // The full list and the tapped item reach GifViewer through its static
                            // fields, while the intent carries only the item's fileName.
                            GifViewer.gifs = gifs;
                            GifViewer.currentGif = item;
                            Intent intent = new Intent(MainActivity.this, GifViewer.class);
                            intent.putExtra("gif", item.fileName);
                            startActivity(intent);
                        }
                    }, MainActivity.this);


                }
            }, gifs));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("tag1", "error while parsing " + e.getMessage());
            Toast.makeText(this, "Error accured", Toast.LENGTH_LONG).show();

            error.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Picks menu or menu2 by premium state. Because invalidateOptionsMenu runs this method
        // again, the choice updates once premium is detected.
        if (billingManager.isUserPremium()) {
            Log.e("tag", "user is premium menu");
            inflater.inflate(R.menu.menu, menu);

        } else {
            Log.e("tag", "user is not premium menu");
            inflater.inflate(R.menu.menu2, menu);
        }
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The iap entry opens the subscription dialog with a callback whose failure handler does
        // nothing.
        if (id == R.id.iap) {
            showSubscriptionDialog(MainActivity.this, new BillingManager.PurchaseResultCallback() {
                @Override
                public void onPurchaseFailed(String errorMessage) {
                }

            });
            return true;
        }

        if (id == R.id.favorites) {
            startActivity(new Intent(this, FavoriteActivity.class));
            return true;
        }

        if (id == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }


        // Other ids fall through to the default handling, which returns false for items it does
        // not know.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the privacy-policy string resource as a URI. When no app can view it, a toast is shown
     * instead of letting ActivityNotFoundException escape.
     */
    public void openPrivacy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No activity found to handle this intent", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. Only the exit button in the exit dialog
        // calls finish.
        showExitDialog(this);
    }
    /**
     * Builds a plain-text send intent that carries a store link to this app's own package, and
     * lets the user pick the target through a chooser with no title.
     */
    private void share(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check this app . https://play.google.com/store/apps/details?id="+getPackageName());
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    /**
     * Asks for the notification permission only when it is not granted yet, using request code 35.
     */
    void showPermission() {
        // Check if the permission is already granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted, so request it
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 35);
        }
    }

    /**
     * Static so other screens can show it. The dialog is sized to 90 percent of Uscreen.width,
     * which is why Uscreen.Init runs first.
     */
    public static void showRateUs(Activity activity) {
        Uscreen.Init(activity);

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.rateus_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.findViewById(R.id.bg).getLayoutParams().width = (int) (Uscreen.width * 0.9);
        RatingBar bar = dialog.findViewById(R.id.ratingBar);
        // The rate button starts disabled and half transparent. The rating listener enables it
        // only while the rating is above zero and disables it again at zero.
        dialog.findViewById(R.id.rate).setEnabled(false);
        dialog.findViewById(R.id.rate).setAlpha(0.5f);
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 0) {
                    dialog.findViewById(R.id.rate).setEnabled(true);
                    dialog.findViewById(R.id.rate).setAlpha(1f);
                } else {
                    dialog.findViewById(R.id.rate).setEnabled(false);
                    dialog.findViewById(R.id.rate).setAlpha(0.5f);
                }
            }
        });
        dialog.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 4 or more opens this app's store page, while 3.5 or lower only gets
                // a thank-you toast. In both cases the dialog closes afterwards.
                if (bar.getRating() >= 4) {

                    MainActivity.goToMyApp(true, activity);
                } else {

                    Toast.makeText(activity, "Thanks for rating us", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Only the layout size uses the activity argument. Each button acts on this MainActivity: rate
     * opens the store page, exit finishes, and more apps opens MoreApps. Each button also
     * dismisses the dialog.
     */
    public  void showExitDialog(Activity activity) {
        Uscreen.Init(activity);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.findViewById(R.id.bg).getLayoutParams().width = (int) (Uscreen.width * 0.9);
        dialog.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMyApp(true, MainActivity.this);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.moreapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MoreApps.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Shortcut for goToApp that passes the caller's own package name.
     */
    public  static void goToMyApp(boolean market, Activity activity) {
        goToApp(market, activity, activity.getPackageName());
    }

    /** Opens the store page of the app packageName (MoreApps opens the maker's other apps). */
    public  static void goToApp(boolean market, Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((market ? "market://details?id=" : "amzn://apps/android?p=")
                    + packageName)));
        } catch (final ActivityNotFoundException anfe) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((market ? "http://play.google.com/store/apps/details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=")
                        + packageName)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "You don't have any app that can open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //inter ads

    InterstitialAd mInterstitialAd;
    /**
     * True from the start of loadInter until either of its callbacks runs. tryLoadInter reads it
     * so a second request does not start while one is pending.
     */
    boolean interLoading = false;

    /**
     * Requests an interstitial for the ADMOB_INTERSTITIAl string resource. Success caches the ad
     * in mInterstitialAd, failure leaves the field null, and both clear interLoading.
     */
    public void loadInter() {
        interLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ADMOB_INTERSTITIAl), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        interLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        interLoading = false;
                    }
                });
    }

    /**
     * Starts a load only when no ad is cached and none is pending, so repeated taps don't pile up
     * requests.
     */
    void tryLoadInter() {
        if (mInterstitialAd == null && !interLoading) {
            loadInter();
        }
    }

    /**
     * Taps let through before an ad is tried. With 5, taps one to five go straight to the
     * callback, and the sixth shows the cached ad if there is one.
     */
    int interCounterMax = 5;
    int interCounter = interCounterMax;

    /**
     * Runs c immediately while the countdown is above zero or when no ad is cached. Otherwise c
     * runs from the ad's dismiss or show-failure callback. Only a dismissed ad resets the
     * countdown to interCounterMax. A failed show leaves it at zero, so the next tap tries an ad
     * again.
     */
    public void showInter(callback c, Activity activity) {
        // Called first so that an ad is being fetched even on taps that the countdown lets
        // through.
        tryLoadInter();
        if (interCounter > 0) {
            interCounter--;
            if (c != null) c.call();
            return;
        }
        if (mInterstitialAd == null) {
            if (c != null) c.call();
            return;
        }
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                interCounter = interCounterMax;
                if (c != null) c.call();
                // Reloads after every use, so a fresh ad is usually ready by the time the
                // countdown runs out again.
                loadInter();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                if (c != null) c.call();
                loadInter();
            }


        });
        mInterstitialAd.show(activity);
    }

    /**
     * Continuation that showInter runs after the ad gate, whether or not an ad was shown.
     */
    public interface callback {
        void call();
    }


    /**
     * Builds a full-screen, untitled, white dialog from iap_layout, and close dismisses it. The
     * trial button passes the fixed product id and the given callback to the live MainActivity's
     * billingManager, and does nothing when no MainActivity exists. The dialog stays open after
     * the purchase starts.
     */
    public static void showSubscriptionDialog(Activity context, BillingManager.PurchaseResultCallback callback) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.iap_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        Button startTrialButton = dialog.findViewById(R.id.startTrialButton);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Start Trial click
        startTrialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().billingManager.purchaseProduct(context, "2025", callback);
                }
            }
        });
        dialog.show();

    }
}
