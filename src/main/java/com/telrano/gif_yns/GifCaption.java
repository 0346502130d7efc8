/*
 * Shows a GIF and lets the user type a caption, pick one of fourteen colours and a text size, then
 * downloads a captioned copy and hands it to a share chooser. The GIF comes from the "wallpaper"
 * extra. share() puts the GIF path, caption, colour name, pixel text size, fixed centre alignment
 * and screen size into the query of a GET to Data.GIF_CAPTION_SCRIPT. A background thread saves
 * the response body to a timestamped file, and the share starts back on the UI thread. Users who
 * are not premium get a dialog offering a rewarded ad or a subscription. On the ad path the
 * download and the ad run at once, joined through shareWhenFinish and fileToShare.
 */
package com.telrano.gif_yns;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GifCaption extends BaseActivity {
    EditText input;
    SeekBar seekBar;
    ImageView image;
    /**
     * Built from the "wallpaper" extra in onCreate. Its fileName goes into the request and its
     * file is shown in the preview.
     */
    gif wallpaper;
    /**
     * Colour name sent as the color parameter. It stays "white" until a swatch is tapped.
     */
    String selectedColor="white";
     View colorSwatch1, colorSwatch14,colorSwatch13, colorSwatch12, colorSwatch11, colorSwatch10, colorSwatch9,colorSwatch6, colorSwatch7, colorSwatch8, colorSwatch2, colorSwatch3, colorSwatch4, colorSwatch5 ;
    View share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_gif_caption);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        share=findViewById(R.id.share);
       image = findViewById(R.id.image);
       seekBar=findViewById(R.id.seekBar);
        input = findViewById(R.id.input);
        colorSwatch1 = findViewById(R.id.c1);
        colorSwatch2 = findViewById(R.id.c2);
        colorSwatch3 = findViewById(R.id.c3);
        colorSwatch4 = findViewById(R.id.c4);
        colorSwatch5 = findViewById(R.id.c5);
        colorSwatch6 = findViewById(R.id.c6);
        colorSwatch7 = findViewById(R.id.c7);
        colorSwatch8 = findViewById(R.id.c8);
        colorSwatch9 = findViewById(R.id.c9);
        colorSwatch10 = findViewById(R.id.c10);
        colorSwatch11 = findViewById(R.id.c11);
        colorSwatch12 = findViewById(R.id.c12);
        colorSwatch13 = findViewById(R.id.c13);
        colorSwatch14 = findViewById(R.id.c14);

         // A rewarded ad is created only when there is no MainActivity instance or the user is not
         // premium. Otherwise myRewardedAd stays null and the dialog's watch-ads button does
         // nothing.
         if (MainActivity.getInstance()==null || !MainActivity.instance.billingManager.isUserPremium()){
             myRewardedAd=new MyRewardedAd();
             myRewardedAd.load(this, getString(R.string.ADMOB_REWARD_ADS_ID), new MyRewardedAd.MyRewardCallback(){
                 @Override
                 public void failedToLoad(LoadAdError loadAdError) {

                 }

                 @Override
                 public void loaded(RewardedAd loadedAd) {

                 }
             });
         }

        // Tint the color swatches
        colorSwatch1.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
        colorSwatch2.setBackgroundTintList(ColorStateList.valueOf(Color.BLUE));
        colorSwatch3.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
        colorSwatch4.setBackgroundTintList(ColorStateList.valueOf(Color.YELLOW));
        colorSwatch5.setBackgroundTintList(ColorStateList.valueOf(Color.CYAN));
        colorSwatch6.setBackgroundTintList(ColorStateList.valueOf(Color.MAGENTA));
        colorSwatch7.setBackgroundTintList(ColorStateList.valueOf(Color.LTGRAY));
        colorSwatch8.setBackgroundTintList(ColorStateList.valueOf(Color.DKGRAY));
        colorSwatch9.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        colorSwatch10.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        colorSwatch11.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
        colorSwatch12.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(255, 165, 0))); // Orange
        colorSwatch13.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(128, 0, 128))); // Purple
        colorSwatch14.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(165, 42, 42))); // Brown


        // Set listeners for color swatches
        colorSwatch1.setOnClickListener(v -> {
            // Each swatch listener sets both the name sent in the request and the EditText colour,
            // so the preview matches what is requested. A new swatch needs both.
            selectedColor = "red";
            input.setTextColor(Color.RED);
        });

        colorSwatch2.setOnClickListener(v -> {
            selectedColor = "blue";
            input.setTextColor(Color.BLUE);
        });

        colorSwatch3.setOnClickListener(v -> {
            selectedColor = "green";
            input.setTextColor(Color.GREEN);
        });

        colorSwatch4.setOnClickListener(v -> {
            selectedColor = "yellow";
            input.setTextColor(Color.YELLOW);
        });

        colorSwatch5.setOnClickListener(v -> {
            selectedColor = "cyan";
            input.setTextColor(Color.CYAN);
        });

        colorSwatch6.setOnClickListener(v -> {
            selectedColor = "magenta";
            input.setTextColor(Color.MAGENTA);
        });

        colorSwatch7.setOnClickListener(v -> {
            selectedColor = "light gray";
            input.setTextColor(Color.LTGRAY);
        });

        colorSwatch8.setOnClickListener(v -> {
            selectedColor = "dark gray";
            input.setTextColor(Color.DKGRAY);
        });

        colorSwatch9.setOnClickListener(v -> {
            selectedColor = "black";
            input.setTextColor(Color.BLACK);
        });

        colorSwatch10.setOnClickListener(v -> {
            selectedColor = "white";
            input.setTextColor(Color.WHITE);
        });

        colorSwatch11.setOnClickListener(v -> {
            selectedColor = "gray";
            input.setTextColor(Color.GRAY);
        });

        colorSwatch12.setOnClickListener(v -> {
            selectedColor = "orange";
            input.setTextColor(Color.rgb(255, 165, 0));
        });

        colorSwatch13.setOnClickListener(v -> {
            selectedColor = "purple";
            input.setTextColor(Color.rgb(128, 0, 128));
        });

        colorSwatch14.setOnClickListener(v -> {
            selectedColor = "brown";
            input.setTextColor(Color.rgb(165, 42, 42));
        });

         share.setOnClickListener(v->{
             // Runs the full premium check; the result of share() is not needed here.
             share(false);
         });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setTextSize(float) takes scaled pixels, but share() reads getTextSize() in
                    // pixels. On a screen with a scale factor of 2, a progress of 30 is sent as
                    // text_size=60. A progress of 0 gives zero-size text.
                    input.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

         // Without a non-empty extra the screen closes before wallpaper is set. The return keeps
         // loadFromStorage() from running on a null wallpaper, even though the listeners above are
         // already attached.
         String wp = getIntent().getStringExtra("wallpaper");
        if (wp==null || wp.isEmpty()){
            finish();
            return;
        }

        wallpaper=new gif(wp);
        loadFromStorage();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no item reaches the superclass handler.
        return true;
    }

    private ProgressDialog progressDialog;
    /**
     * One dialog is created lazily and reused. Making it non-cancellable stops the user dismissing
     * it while a download runs.
     */
    void showLoading(){
        if (progressDialog==null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading, please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
    void hideLoading() {
        // Does nothing when no dialog exists or it is hidden, so error paths and onDestroy can
        // call it without checks.
        if (progressDialog!=null && progressDialog.isShowing())progressDialog.dismiss();
    }

    private MyRewardedAd myRewardedAd;
    /**
     * Builds a new untitled, full-width dialog on each call, offering a rewarded ad or the
     * subscription screen.
     */
    void showNotPremiumDialog(){
        // Show a custom dialog when the user is not premium
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_captioned_gif_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

        Button watchAdsButton = dialog.findViewById(R.id.watchAdsButton);
        Button becomePremiumButton = dialog.findViewById(R.id.becomePremiumButton);

        watchAdsButton.setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed first, so with no ad object the tap just closes it.
            if (myRewardedAd==null)return;
            // The download starts before the ad so the two run in parallel. Whichever finishes
            // second triggers the share: proceedWithSharing() on reward, or the download
            // callback. When no download starts (an empty caption), no ad is shown.
            if (!share(true))return;
            // The download's UI callback is posted through runOnUiThread, so it cannot run before
            // this handler returns. Resetting here therefore clears any leftover state from an
            // earlier attempt before that callback can read it.
            fileToShare=null;
            shareWhenFinish=false;
            myRewardedAd.show(this, new MyRewardedAd.MyRewardShowCallback() {
                @Override
                public void onRewardGiven(RewardItem rewardItem) {
                    // Shares at once if the download already finished; otherwise sets the flag so
                    // the download callback shares.
                    proceedWithSharing();
                }

                @Override
                public void failedToShow(AdError adError) {
                    // The download keeps running. For a non-premium user its file is only held in
                    // fileToShare and is not shared.
                    Toast.makeText(GifCaption.this, "Failed to show ad: " + adError.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void notLoaded() {
                    Toast.makeText(GifCaption.this, "Ad not loaded", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void closed() {

                }
            });
        });

        becomePremiumButton.setOnClickListener(v -> {
            // Open the subscription dialog
         MainActivity.showSubscriptionDialog(this, new BillingManager.PurchaseResultCallback() {
             @Override
             public void onPurchaseFailed(String result) {
             }
         });
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * ignorePremiumCheck is true only on the rewarded-ad path, which has already decided to allow
     * the share. Returns whether the download started.
     */
    private boolean share(boolean ignorePremiumCheck) {
        // Check if the user is premium before allowing to share
        boolean isPremium = ignorePremiumCheck || (MainActivity.getInstance() != null && MainActivity.instance.billingManager.isUserPremium());
        // A missing MainActivity instance counts as not premium unless the rewarded path overrides
        // it.
        if (!isPremium) {
            showNotPremiumDialog();
            return false;
        }
        // The loading dialog shows before the caption is checked, so the empty-caption branch must
        // hide it again.
        showLoading();
        // Get the input text from the EditText
        String text = input.getText().toString().trim();

        // Check if text is empty and show a Toast if true
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter a caption", Toast.LENGTH_SHORT).show();
            hideLoading();
            return false;
        }
        // Screen size in pixels goes into the query as screen_width and screen_height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;       // Screen width in pixels
        int height = displayMetrics.heightPixels;
        try {
            // getTextSize() is in pixels and the cast truncates, so 45.5 becomes 45.
            int textSize = (int) input.getTextSize();

            // Encode parameters
            String encodedGifPath = URLEncoder.encode(Data.assetsFolder+wallpaper.fileName, "UTF-8");
            String encodedText = URLEncoder.encode(text, "UTF-8");
            // Alignment is always centred (0.5 on both axes); only the caption, colour, size and
            // screen size vary.
            String captionedGifUrl = Data.GIF_CAPTION_SCRIPT + "?gif_path=" + encodedGifPath +
                    "&text=" + encodedText +
                    "&color=" + URLEncoder.encode(selectedColor, "UTF-8") +  // Add selected color to URL
                    "&text_size=" + textSize +
                    "&x_align=0.5&y_align=0.5"+"&screen_width="+width+"&screen_height="+height;

            // Android does not allow network calls on the main thread, so the request runs on a
            // new thread. Everything it needs is captured as effectively final locals.
            new Thread(() -> {
                try {
                    Log.e("tag1", "Captioned URL: " + captionedGifUrl);

                    URL url = new URL(captionedGifUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    connection.connect();

                    // Only HTTP 200 is treated as success; any other code shows a toast and writes
                    // no file.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The millisecond timestamp gives each share its own file in the app's
                        // external Pictures directory.
                        File gifFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "_captioned.gif");
                        // try-with-resources closes both streams even if a read fails. The finally
                        // block then releases the connection.
                        try (InputStream inputStream = connection.getInputStream();
                             FileOutputStream outputStream = new FileOutputStream(gifFile)) {
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            connection.disconnect();
                        }

                        // The result is handled on the UI thread, where the share and reward flags
                        // are also changed, so they are never read during a change.
                        runOnUiThread(() -> {
                            // Share now, or keep the file until the reward is given
                            Log.e("tag1", "Share: "+gifFile.getAbsolutePath());
                            // Reward already given: share now. Otherwise, if MainActivity exists
                            // and the user is not premium, hold the file for proceedWithSharing().
                            // In every other case (premium, or no MainActivity), share at once.
                            if (!shareWhenFinish ) {
                                if (MainActivity.getInstance() != null && !MainActivity.getInstance().billingManager.isUserPremium()) {
                                    fileToShare=gifFile;
                                }else shareGif(gifFile);
                            }else shareGif(gifFile);
                            // The loading dialog is hidden whether the file was shared or held.
                            hideLoading();
                        });
                    } else {
                        connection.disconnect();
                        runOnUiThread(() -> {
                            Toast.makeText(this, "Failed to retrieve GIF", Toast.LENGTH_SHORT).show();
                            hideLoading();
                        });
                    }
                } catch (Exception e) {
                    // Any failure on the thread, such as a bad URL or an I/O error, ends in the
                    // same toast.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        Toast.makeText(this, "Error processing GIF", Toast.LENGTH_SHORT).show();
                        hideLoading();
                    });
                }
            }).start();
            // True means the download thread started, not that it succeeded. The rewarded path
            // relies on this to decide whether to show the ad.
            return true;
        } catch (Exception e) {
            // Covers exceptions thrown while building the URL, before any thread starts.
            e.printStackTrace();
            Toast.makeText(this, "Error processing GIF", Toast.LENGTH_SHORT).show();
            hideLoading();
            return false;
        }
    }

    private void previewGif(File gifFile) {
        // Clear the caption and show the GIF file in the image view
        input.setText("");
        Glide.with(this).load(gifFile).into(image);
    }

    private void saveBitmapAsGif(Bitmap bitmap, File gifFile) throws IOException {
        // Writes the bitmap as PNG data to the given file
        FileOutputStream fos = new FileOutputStream(gifFile);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
    }

    private void shareGif(File gifFile) {
        // getUriForFile throws IllegalArgumentException unless a provider with the package name
        // plus ".provider" authority covers the file's directory.
        Uri gifUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", gifFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        shareIntent.putExtra(Intent.EXTRA_STREAM, gifUri);
        // Lets the app the user picks read the content URI without storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share GIF"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible loading dialog so it does not outlive the activity's window.
        hideLoading();
    }

    private void loadFromStorage(){
        File f = wallpaper.getFile();
        // Shows the stored GIF file as the preview.
        Glide.with(this).load(f).into(image);
        // Tells the gif's callback, if one is set, that the file is ready.
        if (wallpaper.callback!=null)wallpaper.callback.ready();
    }
    /**
     * Set when the reward comes before the download ends; the download callback then shares at
     * once.
     */
    boolean shareWhenFinish=false;
    /**
     * Called when the reward is given. It shares the held file if the download already finished;
     * otherwise it leaves the share to the download callback.
     */
    void proceedWithSharing(){
        if (fileToShare!=null){
            shareGif(fileToShare);
        }else shareWhenFinish=true;
    }
    /**
     * Downloaded file held until the reward arrives; cleared before each rewarded attempt.
     */
    File fileToShare=null;
}
