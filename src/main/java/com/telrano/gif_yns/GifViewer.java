/*
 * Pages through the static gifs list, starting at currentGif, with a scale-and-fade transition
 * between pages. Each page selection makes the selected gif current and gives it a callback that
 * shows or hides the buttons bar. It also refreshes the favourite icon and counts down
 * slidesAmount, showing an interstitial when the count drops below zero. The favourite button
 * toggles FavoriteManager membership. Share runs MainActivity's interstitial, when there is an
 * instance, before sending the current file. Caption opens GifCaption with the current file name.
 */
package com.telrano.gif_yns;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.telrano.Adapters.wallpaperPagerAdapter;
import com.google.android.gms.ads.AdError;
import com.koushikdutta.ion.future.ResponseFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GifViewer extends BaseActivity {
  /**
   * Set by the caller before launch. onCreate replaces the list with a shallow copy, so later
   * changes to the caller's list do not shift pager positions.
   */
  public static List<gif> gifs ;
  public static gif currentGif;
  ImageView favorite;
  MyViewPager viewPager;
  /**
   * Cancelled and cleared in onDestroy.
   */
  public ResponseFuture<File> write;
  View buttons;
  View caption;

  View share;
  /**
   * Page selections left before an interstitial. Starting at N, the ad is tried on the (N+1)th
   * selection, and the first page's selection counts. Only closing the ad resets the count, so
   * after a failed or missing ad every selection tries again.
   */
  int slidesAmount=Data.slideShowSlides_before_interstitial;
  MyInterstitial interstitial=new MyInterstitial();
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // finish() does not end onCreate, so all setup sits in the else branch to avoid touching null
    // statics.
    if (gifs==null || currentGif==null)finish();else {
      gifs=new ArrayList<>(gifs);

      // Loaded up front so an ad can be ready when the counter runs out.
      interstitial.load(this, getString(R.string.ADMOB_INTERSTITIAl),null);
    setContentView(R.layout.activity_gif);

      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);

    share=findViewById(R.id.share);
    caption=findViewById(R.id.caption);

    buttons=findViewById(R.id.buttons);
    favorite=findViewById(R.id.favorite);

    viewPager=findViewById(R.id.viewPager);
    viewPager.setAdapter(new wallpaperPagerAdapter(getSupportFragmentManager(), gifs));
    viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
      @Override
      public void transformPage(@NonNull View page, float position) {
        // offset is the page's distance from the current position in page widths. Scale and alpha
        // are 1-|offset|, clamped to at least 0.8. An offset of 0.1 gives 0.9; 0.5 would give 0.5
        // and is raised to 0.8; beyond ±1 it is 0.8.
        float minScale = 0.8f;
        float offset;

        int width = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight()
                ;// View pager width
        int paddingLeft = viewPager.getPaddingLeft();
        float pixelOffset = page.getLeft() - (viewPager.getScrollX() + paddingLeft);
        offset = pixelOffset / width;

        if (offset < -1) {
          page.setScaleX(minScale);
          page.setScaleY(minScale);
          page.setAlpha(minScale);
        } else if (offset <= 1) {
          float s = 1-Math.abs(offset);
          if (s < minScale) {
            s = minScale;
          }
          page.setAlpha(s);
          page.setScaleX(s);
          page.setScaleY(s);
        } else {
          page.setAlpha(minScale);
          page.setScaleX(minScale);
          page.setScaleY(minScale);
        }
      }
    });

    ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        slidesAmount--;


        // Detaches the old current gif's callback so it no longer changes this screen's buttons.
        if (currentGif!=null){
           currentGif.callback=null;
        }

        currentGif=gifs.get(position);

        currentGif.callback=new gifStateCallback() {
          @Override
          public void downloaded() {
            buttons.setVisibility(View.VISIBLE);
          }

          @Override
          public void ready() {
            buttons.setVisibility(View.VISIBLE);
          }

          @Override
          public void failed() {
            buttons.setVisibility(View.GONE);
          }
        };

        // Buttons are hidden until the file exists; the callback's downloaded() or ready() shows
        // them again, and failed() hides them.
        if (!currentGif.getFile().exists()){
          buttons.setVisibility(View.GONE);
        }


        if (slidesAmount<0) {
          showInter();
        }

        updateButtons();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    };
    viewPager.addOnPageChangeListener(pageChange);

     // When this moves the pager, onPageSelected runs, and that counts toward slidesAmount. The
     // pager already stands on the first page and reports no move to it, so that page is selected
     // here.
     int start = gifs.indexOf(currentGif);
     viewPager.setCurrentItem(start);
     if (start==0)pageChange.onPageSelected(0);

    favorite.setOnClickListener(v->{
      if (FavoriteManager.isOnFavorite(currentGif))FavoriteManager.remove(currentGif);else FavoriteManager.add(currentGif);
      updateButtons();
    });

    share.setOnClickListener(v->{
        MainActivity ins = MainActivity.getInstance();
        MainActivity.callback c=new MainActivity.callback() {
          @Override
          public void call() {
            share();
          }
        };

        // Shares only after MainActivity's interstitial flow calls back; with no instance it
        // shares at once.
        if (ins!=null)ins.showInter(c, this);else c.call();
    });

    caption.setOnClickListener(v->{
      Intent intent = new Intent(this, GifCaption.class);
      // Only the file name is passed; GifCaption rebuilds a gif object from it.
      intent.putExtra("wallpaper", currentGif.fileName);
      startActivity(intent);
    });

    buttons.setEnabled(false);

    updateButtons();
  }}

  private void updateButtons(){
     // The filled heart means the current gif is a favourite; the outline means it is not.
     if (FavoriteManager.isOnFavorite(currentGif))favorite.setImageResource(R.drawable.round_favorite_24);else favorite.setImageResource(R.drawable.round_favorite_border_24);
  }

  private void showInter(){
    interstitial.show(this, new MyInterstitial.MyInterShowCallback() {
      @Override
      public void failedToShow(AdError adError) {

      }

      @Override
      public void notLoaded() {

      }

      @Override
      public void closed() {
        // The count restarts only after the ad is closed.
        slidesAmount=Data.slideShowSlides_before_interstitial;
      }
    });
  }

  private void share(){
    File file = currentGif.getFile();

    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/gif");
    // Uses the same package-name-plus-".provider" authority as GifCaption.
    Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
    startActivity(Intent.createChooser(shareIntent, "Gif from app : https://play.google.com/store/apps/details?id="+getPackageName()));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The static current GIF must not keep this screen's views through its callback.
    if (currentGif!=null)currentGif.callback=null;
    // Cancel any ongoing task or network request
    if (write != null) {
      write.cancel();           // Cancel network request
    }
    write=null;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();

    // The menu is chosen when it is created: menu for premium users, menu2 otherwise.
    if (MainActivity.getInstance() != null && MainActivity.getInstance().billingManager.isUserPremium()) {
      Log.e("tag", "user is premium menu");
      menuInflater.inflate(R.menu.menu, menu);
    } else {
      Log.e("tag", "user is not premium menu");
      menuInflater.inflate(R.menu.menu2, menu);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home finishes the activity but still falls through to the second switch and returns the
    // superclass result.
    switch (item.getItemId()){
      case android.R.id.home:
        finish();
        break;
    }
    switch (item.getItemId()){
      case R.id.iap:
        MainActivity.showSubscriptionDialog(this, new BillingManager.PurchaseResultCallback() {
          @Override
          public void onPurchaseFailed(String result) {

          }
        });
        return true;
      case R.id.settings:
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
      case R.id.favorites:
        startActivity(new Intent(this, FavoriteActivity.class));
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
