/*
 * Extends the barcode library's capture screen: after the base onCreate builds the scanner, it
 * darkens the system bars and lays a non-clickable full-window layer over the decor view. That
 * layer holds a bold title, an instruction line below it, and a Target view that draws the scan
 * frame over the camera preview.
 */
package com.pelmelia.mobile;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureActivity;

public final class UniQrCaptureActivity extends CaptureActivity {
 /**
  * Adds 0.5 before truncating, so positive values round to the nearest pixel.
  */
 int dp(float v){return(int)(getResources().getDisplayMetrics().density*v+.5f);}
 @Override protected void onCreate(Bundle b){super.onCreate(b);getWindow().setStatusBarColor(0xFF080808);getWindow().setNavigationBarColor(0xFF080808);ViewGroup r=(ViewGroup)getWindow().getDecorView();
  // The layer sits on top of the scanner and is not clickable.
  FrameLayout o=new FrameLayout(this);o.setClickable(false);r.addView(o,new ViewGroup.LayoutParams(MATCH_PARENT,MATCH_PARENT));
  TextView t=new TextView(this);t.setText("Escanear QR Code");t.setTextColor(Color.WHITE);t.setTextSize(23);t.setGravity(Gravity.CENTER);t.setTypeface(null,android.graphics.Typeface.BOLD);FrameLayout.LayoutParams tp=new FrameLayout.LayoutParams(MATCH_PARENT,dp(62),Gravity.TOP);tp.topMargin=dp(50);o.addView(t,tp);
  TextView i=new TextView(this);i.setText("Aponte a câmera para o QR Code na TV");i.setTextColor(Color.WHITE);i.setTextSize(16);i.setGravity(Gravity.CENTER);FrameLayout.LayoutParams ip=new FrameLayout.LayoutParams(MATCH_PARENT,dp(48),Gravity.TOP);ip.topMargin=dp(112);o.addView(i,ip);
  o.addView(new Target(this),new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));}
 /** Draws the corner brackets and centre line of the scan frame. */
 static final class Target extends View{Paint p=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);Target(Context c){super(c);}
  /**
   * The frame side is min(75% of width, 46% of height), centred. For example, 1080x2000 gives 810,
   * left 135, top 595 and arms of 121.5. i%2 chooses the left or right edge and i<2 the top or
   * bottom edge, while dx and dy turn each pair of arms inward. A 2px line then crosses the
   * middle, inset 8px from each side.
   */
  @Override protected void onDraw(Canvas c){super.onDraw(c);float w=getWidth(),h=getHeight(),s=Math.min(w*.75f,h*.46f),l=(w-s)/2,t=(h-s)/2,a=s*.15f;p.setColor(0xFFE52B39);p.setStyle(Paint.Style.STROKE);p.setStrokeWidth(Math.max(4f,w*.008f));for(int i=0;i<4;i++){float x=i%2==0?l:l+s,y=i<2?t:t+s,dx=i%2==0?1:-1,dy=i<2?1:-1;c.drawLine(x,y,x+dx*a,y,p);c.drawLine(x,y,x,y+dy*a,p);}p.setStrokeWidth(2);c.drawLine(l+8,t+.5f*s,l+s-8,t+.5f*s,p);}
 }
}
