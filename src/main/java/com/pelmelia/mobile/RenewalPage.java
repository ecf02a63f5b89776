/*
 * Builds a full-screen page inside a dialog entirely in code: a top bar with back and exit
 * actions, then a scrolling, centred column that callers fill by appending notes, headings,
 * metrics, buttons and cards. Every append lands in the current target container, which starts as
 * the body and can be moved into one of the two side-by-side columns that split creates, by
 * calling column. When tv is set, cards are packed two per row and the first button or card
 * appended receives focus on show. show attaches the view tree to the dialog and styles its
 * window, and dismissal runs whatever leave holds at that moment.
 */
package com.pelmelia.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

final class RenewalPage{
/**
 * Colours are copied from the static constants at construction, so every page uses the same
 * palette.
 */
final Activity a;final Dialog dialog;private final LinearLayout root;final LinearLayout body;final boolean tv;final int accent,background,surface,edge,muted;
/**
 * cardRow and cardCount track the TV card row still being filled; first remembers the first button
 * or card for initial focus.
 */
private int cardCount;private LinearLayout cardRow,target;private View first;Runnable leave;
RenewalPage(Activity a,String title,String subtitle,Runnable back){this(a,title,subtitle,back,null);}
RenewalPage(Activity a,String title,String subtitle,Runnable back,Dialog reuse){
this.a=a;tv=TV;accent=ACCENT;background=BG;surface=SURFACE;edge=EDGE;muted=0xFFC5C5CD;
// Passing an open dialog lets a new page replace the content of the current one instead of
// stacking a second dialog.
dialog=reuse==null?new Dialog(a,android.R.style.Theme_Material_NoActionBar):reuse;
// The no-title feature is requested only on a new dialog, since window features must be set before
// content is attached.
if(reuse==null)dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
root=new LinearLayout(a);root.setOrientation(LinearLayout.VERTICAL);root.setBackground(shape(background,background,0,0));
LinearLayout bar=new LinearLayout(a);bar.setGravity(Gravity.CENTER_VERTICAL);bar.setPadding(dp(12),dp(5),dp(12),dp(5));
bar.setBackgroundColor(surface);
// A supplied back runnable replaces the default dismiss; the key listener below repeats the same
// choice for the hardware Back key.
TextView b=action("\u2039",false,()->{if(back!=null)back.run();else dialog.dismiss();});
b.setContentDescription("Voltar");b.setGravity(Gravity.CENTER);bar.addView(b,new LinearLayout.LayoutParams(dp(44),dp(44)));
TextView t=text(title,tv?23:20,true,Color.WHITE);t.setGravity(Gravity.CENTER_VERTICAL);
LinearLayout.LayoutParams tp=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);tp.leftMargin=dp(14);bar.addView(t,tp);
TextView x=action("Sair",false,dialog::dismiss);x.setGravity(Gravity.CENTER);bar.addView(x,new LinearLayout.LayoutParams(dp(72),dp(40)));
root.addView(bar,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp(54)));
ScrollView scroller=new ScrollView(a);scroller.setFillViewport(true);scroller.setClipToPadding(false);
root.addView(scroller,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1));
LinearLayout canvas=new LinearLayout(a);canvas.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);canvas.setOrientation(LinearLayout.VERTICAL);
scroller.addView(canvas,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
body=new LinearLayout(a);body.setOrientation(LinearLayout.VERTICAL);body.setPadding(dp(tv?30:18),dp(18),dp(tv?30:18),dp(22));
// On TV the body is capped at the smaller of screen width and 940dp, e.g. 1280px wide at density 2
// gives min(1280, 1880) = 1280.
int max=tv?Math.min(a.getResources().getDisplayMetrics().widthPixels,dp(940)):ViewGroup.LayoutParams.MATCH_PARENT;
// target must point at body before note(subtitle), because add always writes into target.
canvas.addView(body,new LinearLayout.LayoutParams(max,ViewGroup.LayoutParams.WRAP_CONTENT));target=body;
if(subtitle!=null&&!subtitle.isEmpty())note(subtitle);
// Acting only on key release runs back once per press; returning true stops the dialog's default
// cancel-on-back.
dialog.setOnKeyListener((d,key,event)->{if(key==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP){if(back!=null)back.run();else dialog.dismiss();return true;}return false;});
// The dismiss listener reads leave when dismissal happens, so leave can be assigned after
// construction.
dialog.setOnCancelListener(null);dialog.setOnDismissListener(d->{if(leave!=null)leave.run();});}
/**
 * Rounds to the nearest pixel, e.g. 12dp at density 2.625 is 31.5, which becomes 32.
 */
int dp(float v){return Math.round(v*a.getResources().getDisplayMetrics().density);}
/**
 * Inside this method a and b are the two gradient colours, not the activity; equal colours give a
 * flat fill. A stroke of 0, which is also Color.TRANSPARENT, draws no border.
 */
GradientDrawable shape(int a,int b,int radius,int stroke){
GradientDrawable d=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{a,b});d.setCornerRadius(dp(radius));
if(stroke!=0)d.setStroke(dp(2),stroke);return d;}
TextView text(String s,int sp,boolean bold,int color){
TextView v=new TextView(a);v.setText(s);v.setTextSize(sp);v.setTextColor(color);v.setFontFeatureSettings("kern");
if(bold)v.setTypeface(Typeface.DEFAULT,Typeface.BOLD);v.setIncludeFontPadding(false);return v;}
/**
 * Resetting the card row here means a card appended after any other item starts a fresh row.
 */
void add(View v){cardRow=null;cardCount=0;LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
p.bottomMargin=dp(12);target.addView(v,p);}
void note(String s){TextView v=text(s,tv?16:14,false,muted);v.setLineSpacing(dp(3),1);add(v);}
void section(String s){TextView v=text(s,tv?19:17,true,Color.WHITE);v.setPadding(0,dp(8),0,0);add(v);}
/**
 * Builds a bordered box with a small muted label above a large bold value.
 */
void metric(String h,String value){LinearLayout row=new LinearLayout(a);row.setOrientation(LinearLayout.VERTICAL);row.setPadding(dp(16),dp(12),dp(16),dp(12));
row.setBackground(shape(surface,surface,10,edge));row.addView(text(h,13,false,muted));TextView v=text(value,tv?24:22,true,Color.WHITE);
v.setPadding(0,dp(6),0,0);row.addView(v);add(row);}
TextView action(String label,boolean primary,Runnable run){
TextView v=text(label,tv?17:15,true,Color.WHITE);v.setPadding(dp(16),dp(11),dp(16),dp(11));v.setGravity(Gravity.CENTER_VERTICAL);
v.setMinHeight(dp(tv?52:48));v.setFocusable(true);v.setClickable(true);int fill=primary?accent:surface;
v.setBackground(shape(fill,fill,9,primary?Color.TRANSPARENT:edge));final int c=fill;
// Focus swaps the border for a highlight colour and restores the normal border, or none for
// primary buttons, when focus leaves.
v.setOnFocusChangeListener((view,focus)->{v.setBackground(shape(c,c,9,focus?0xFFFFE4A0:(primary?Color.TRANSPARENT:edge)));v.setTextColor(focus?Color.WHITE:Color.WHITE);});
v.setOnClickListener(view->run.run());return v;}
void item(String label,boolean primary,Runnable run){TextView v=action(label,primary,run);add(v);if(first==null)first=v;}
/**
 * Same as item, under another name.
 */
void next(String title,boolean primary,Runnable run){item(title,primary,run);}
void card(String title,String value,String detail,boolean primary,Runnable run){
LinearLayout card=new LinearLayout(a);card.setOrientation(LinearLayout.VERTICAL);card.setPadding(dp(16),dp(14),dp(16),dp(14));
card.setGravity(Gravity.CENTER_VERTICAL);card.setMinimumHeight(dp(tv?120:92));card.setFocusable(true);card.setClickable(true);
card.setContentDescription(title+", "+value+", "+detail);int fill=primary?accent:surface;
card.setBackground(shape(fill,fill,12,primary?Color.TRANSPARENT:edge));
TextView head=text(title,tv?18:15,true,Color.WHITE);card.addView(head);
// An empty value leaves out the large middle line, so the card shows only title and detail.
if(!value.isEmpty()){TextView money=text(value,tv?27:23,true,Color.WHITE);money.setPadding(0,dp(7),0,dp(5));card.addView(money);}
TextView copy=text(detail,tv?14:13,false,primary?0xFFF5E9DC:muted);copy.setLineSpacing(dp(2),1);copy.setPadding(0,dp(5),0,0);card.addView(copy);
final int c=fill;
// On TV the focused card is also scaled up by 1.5%.
card.setOnFocusChangeListener((view,focus)->{card.setBackground(shape(c,c,12,focus?0xFFFFE4A0:(primary?Color.TRANSPARENT:edge)));card.setScaleX(focus&&tv?1.015f:1);card.setScaleY(focus&&tv?1.015f:1);});
card.setOnClickListener(view->run.run());
// On TV, cards are laid out two per row
if(tv){if(cardRow==null||cardCount==2){cardRow=new LinearLayout(a);cardRow.setOrientation(LinearLayout.HORIZONTAL);cardRow.setGravity(Gravity.TOP);
// A row is created when none is open or the open one already holds two cards; the third card
// therefore starts a new row with cardCount back at 0.
LinearLayout.LayoutParams rp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);rp.bottomMargin=dp(12);target.addView(cardRow,rp);cardCount=0;}
// Zero width with weight 1 splits a row evenly, and a lone card in the last row takes the full
// width; only the second card gets the 12dp gap.
LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);if(cardCount>0)p.leftMargin=dp(12);cardRow.addView(card,p);cardCount++;}
else add(card);
if(first==null)first=card;}
/**
 * Off TV both entries are body, so callers can treat the result as two columns while content
 * simply stacks.
 */
LinearLayout[] split(){if(!tv)return new LinearLayout[]{body,body};LinearLayout row=new LinearLayout(a);row.setOrientation(LinearLayout.HORIZONTAL);row.setGravity(Gravity.TOP);
LinearLayout left=new LinearLayout(a),right=new LinearLayout(a);left.setOrientation(LinearLayout.VERTICAL);right.setOrientation(LinearLayout.VERTICAL);
row.addView(left,new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);p.leftMargin=dp(24);row.addView(right,p);add(row);return new LinearLayout[]{left,right};}
/**
 * Clearing the card row keeps cards from joining a row left in the previous container; calling
 * column(body) returns to the main column.
 */
void column(LinearLayout container){target=container;cardRow=null;cardCount=0;}
void centered(View v,int size){LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(dp(size),dp(size));p.gravity=Gravity.CENTER;p.bottomMargin=dp(12);target.addView(v,p);}
/**
 * Does nothing for a finishing or destroyed activity, where showing a dialog would fail.
 * setContentView always replaces the content, but show and the full-screen layout run only when
 * the dialog was not already visible.
 */
void show(){if(a.isFinishing()||a.isDestroyed())return;boolean wasVisible=dialog.isShowing();dialog.setContentView(root);
if(!wasVisible)dialog.show();Window w=dialog.getWindow();
if(w!=null){
// Window animations are switched off, so pages appear and are replaced without a transition.
w.setWindowAnimations(0);
w.setBackgroundDrawable(new ColorDrawable(background));
if(!wasVisible)w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
w.setStatusBarColor(background);w.setNavigationBarColor(background);
if(tv)w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);}
// Gives D-pad users a starting point on the first button or card.
if(tv&&first!=null)first.requestFocus();}
static final int BG=0xFF1F1F29;
static final int SURFACE=0xFF30303B;
static final int EDGE=0xFF555563;
static final int ACCENT=0xFFBD581B;
/**
 * Selects the layout mode for every page; with false the phone layout is used throughout.
 */
static final boolean TV=false;
}
