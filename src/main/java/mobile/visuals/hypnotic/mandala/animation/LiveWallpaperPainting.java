/*
 * Renders an animated flower-like shape on its own thread. On each pass, run locks the surface and
 * draws the next frame into an offscreen bitmap through doDraw and paint. It then copies the
 * bitmap to the screen, padding each frame to at least loopDelay ms. chooseColorsAndPulse grows or
 * shrinks the shape and moves the colour index; when a sweep ends, selectNewParameters and
 * CreateRandomPalette choose a new direction, pattern and palette. The pause, resume, stop and
 * resize calls reach the loop through the wait and run flags and notify.
 */
package mobile.visuals.hypnotic.mandala.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;

import mobile.visuals.hypnotic.mandala.utilities.RandomLibrary;
import mobile.visuals.hypnotic.mandala.utilities.TrigLookupTable;

/**
 * This class handles the creation of the animation
 * it runs on an own thread
 *
 */
public class LiveWallpaperPainting
extends Thread
{
		/**
		 * These statics are shared by every instance: pattern selects a fixed petal/spin entry in
		 * fixedValues, and rotOn makes paint rotate each point by its own angle.
		 */
		public static boolean fixedValues = false;
		public static int pattern = -1;//-1 selects a random pattern
		public static boolean rotOn = false;//toggles rotation of pattern
		Path path;
		private Context context;
		private int width;
		private int realWidth;
		private Paint mLinePaint;
		private Paint mLinePaint2;
		int count;
		private boolean wait, run;
		private int height;
		static Random rand;
		int x,y,oldx,oldy,argb;
		
		/**
		 * Minimum time per frame in milliseconds; run sleeps for whatever is left of it after
		 * doDraw.
		 */
		public static int loopDelay;
		/**
		 * Because these fields are static, once selectNewParameters replaces the 1000 value with a
		 * random one, the choice persists for later instances too.
		 */
		public static int maxIncr = 1000; //maximal increment in the palette, 1000 -> chosen randomly
		public static int alfa = 1000; //1000 -> random
		
		int angleDegs, Arraysize;
		int r,rr,gg,b,ColorIncr,size,maxSize,numPetals,sizeIncr,spinRate = 1,angleDegIncr = 30,minIncr;
		int clr1, clr2, numClrs = 256, centerX, centerY, which;
		int[][] palette;
		int pcount;
		long firstFrame, frames,elapsedTime, fps;
		int realHeight;
		int[] simp1;
		Bitmap  bitmap;
		int[] xs,ys;
		private SurfaceHolder surfaceHolder;
		boolean firstTime = true;
		boolean drawOut = true, chooseDrawDir = true, mixModeOn = true;
		long scale = 0;
		public LiveWallpaperPainting( SurfaceHolder surfaceHolder, Context context)
		{
				this.surfaceHolder = surfaceHolder;
				this.context = context;
				wait = true;
				rand = new Random(System.currentTimeMillis());
				// Base radius factor: with a lookup value of 0, paint gives r = size*77000/100000,
				// about 0.77 of size.
				scale = 77000;
				mLinePaint2 = new Paint();
				mLinePaint2.setAntiAlias(true);
				mLinePaint2.setARGB(0xFF, 0xFF, 0, 0); //set the brush to red
				mLinePaint2.setStyle(Paint.Style.FILL);
				bitmap = Bitmap.createBitmap (600,900,Bitmap.Config.RGB_565);
		}
		
		/**
		 * This only sets the flag; the loop sees it after finishing its current frame and then
		 * blocks in wait(). The notify wakes a thread that is already waiting, so it re-reads the
		 * flag.
		 */
		public void pausePainting()
		{
				wait = true;
				synchronized (this) 
				{
						this.notify();
				}
		}
		
		public void resumePainting() 
		{
				wait = false;
				synchronized (this) 
				{
						this.notify();
				}
		}
		
		public void stopPainting() 
		{
				run = false;
				synchronized (this) 
				{
						this.notify();
				}
		}
		
	
		
		public void run()
		{
				Canvas c = null; // Canvas we will be drawing on
				run = true;
				// lets loop
			
				while (run)
				{
						try 
						{
								synchronized (surfaceHolder) 
								{
										// c still refers to the canvas from the previous pass and
										// is null on the first one. setBitmap points it at the
										// offscreen bitmap, so doDraw renders into the bitmap
										// rather than onto the screen.
										if(c!=null){ //draw bmp
											c.setBitmap(bitmap);
											long curTime = System.currentTimeMillis();
												doDraw(c); //calc stuff
												long elapsed = System.currentTimeMillis() - curTime;
												
												// Sleeps only the remainder: with loopDelay 40 and a
												// 15 ms draw it sleeps 25 ms, and a draw slower than
												// loopDelay gets no sleep.
												if(elapsed < loopDelay){
												
													try {
														sleep(loopDelay - elapsed);
													} catch (final InterruptedException e) {
													}
												}
												
										}
										
											
										try {
											c = surfaceHolder.lockCanvas(null); //lock surface for drawing
										} catch (java.lang.IllegalArgumentException e) {
											e.printStackTrace();
										}
										// The first frame in doDraw is sized from these values, so
										// they are captured from the first locked canvas before
										// any doDraw call.
										if(firstTimeC && c != null){ //get initial size of the surface
										realWidth = c.getWidth();
										realHeight = c.getHeight();
										firstTimeC = false;
										}
										if(c!= null && bitmap != null && mLinePaint2 != null)
										c.drawBitmap(bitmap, 0, 0, mLinePaint2);
									
								}
						
				
				}finally 
				{
						// do this in a finally so that if an exception is thrown
						// during the above, we don't leave the Surface in an
						// inconsistent state
						if (c != null) 
						{
							// Posting in finally releases the surface lock even if drawing threw;
							// both exceptions are logged and swallowed so the loop continues.
							try {
									surfaceHolder.unlockCanvasAndPost(c);
							} catch (java.lang.IllegalArgumentException e) {
								e.printStackTrace();
							}catch(java.lang.IllegalStateException e){
								e.printStackTrace();
							}
						}
				}
				
				// Pausing takes effect only between frames; resumePainting, stopPainting or
				// setSurfaceSize wake the thread via notify.
				synchronized (this) 
				{
						// Don't run this Thread when paused
						if (wait) 
						{
								try 
								{
										wait();
								} catch (Exception e) {}
						}
				}
		}
		}
		/**
		 * If createBitmap throws, the old bitmap stays. The notify wakes a paused loop, so it
		 * renders one more frame before waiting again.
		 */
		public void setSurfaceSize(int width, int height) 
		{
				this.width = width;
				this.height = height;
				centerX = width/2;
				centerY = height/2;
				
				try {
						bitmap = Bitmap.createBitmap (width,height,Bitmap.Config.RGB_565);
					} catch (java.lang.IllegalArgumentException e) {
						e.printStackTrace();
					}
				
				synchronized (this) 
				{
						this.notify();
				}
		}
		boolean firstTimeC = true;
		
		//initializes and starts the actual drawing process
		private void doDraw(Canvas canvas) 
		{
				// init needs width and height already set so that maxSize and the centre match the
				// surface. It also creates the path, palette and mLinePaint that paint relies on.
				if(firstTime) {
						width = realWidth ; //initial size
						height = realHeight ; //initial size
						centerX = width/2;
						centerY = height/2;
					SettingsHandlerSW.setDefaultValues(); //needs to be initialized
					init(); //starts the creation routines (see below)
					bitmap = Bitmap.createBitmap (realWidth,realHeight,Bitmap.Config.RGB_565);
					
					
					firstTime =  false;
					
				}
				count++;
		
		
				paint(canvas);
				
		}
		//--------------------------------------------------------------------
		
		protected void paint(Canvas canvas) 
		{
			
			
				pcount++; //patterncounter
				// Point count follows angleDegIncr: 30 gives 12 points until the first
				// selectNewParameters sets it to 5, giving 72.
				Arraysize = 360/angleDegIncr;
				int index=0;
				xs = new int[Arraysize];
				ys = new int[Arraysize];
				
				for(angleDegs = 0; angleDegs<360 ; angleDegs += angleDegIncr){
						
						if(which == 0){
							// Adds a size-dependent phase. With numPetals 7, spinRate -20 and size
							// 100, 100*180000/(-20*3145) truncates to -286, so at angleDegs 0 the
							// angle is 7*-286 = -2002; it is made positive, and 2002%360 = 202 is
							// looked up. Every spinRate assigned here is nonzero (default 1), so
							// the division is defined.
							int angle = numPetals*(angleDegs + size*180000/(spinRate*3145));
							// Java's % keeps the sign, so the angle is made non-negative first to
							// give a table index from 0 to 359.
							if(angle < 0)
								angle = 0 - angle;
							r = (int)((size*(scale+TrigLookupTable.getCosinus(angle%360)))/100000L); //scale impact on radius
						}
						long cos = TrigLookupTable.getCosinus(angleDegs%360);
						long sin = TrigLookupTable.getSinus(angleDegs%360);
						x = (int)( r * cos/100000L);
						y = (int)( r * sin/100000L);
						// Rotating (x, y) by the point's own angle moves it to twice that angle at
						// the same radius, within integer rounding.
						if(rotOn){
							int x2, y2;
							x2 = (int) ((x * cos - y * sin)/100000L);
							y2 = (int) ((x * sin + y * cos)/100000L);
							x = x2; y = y2;
						}
						
						x = x + centerX;
						y = y + centerY;
						// Guards the arrays when 360 is not a multiple of angleDegIncr: with 7,
						// Arraysize is 51 but the loop visits 52 angles (0..357), so the last one
						// is dropped.
						if(index < xs.length){
						xs[index]= x;
						ys[index]= y;
						}
						index++;
					
				}
				
				for(int i = 0; i < xs.length; i++){
						
					
						if(i == 0){
								path.moveTo(xs[i], ys[i]);
						}else{
								path.lineTo(xs[i], ys[i]);
						}
						
				}
				mLinePaint2.setARGB(alfa, palette[clr2][0],palette[clr2][1],palette[clr2][2]);
				canvas.drawPath(path, mLinePaint2);
				
				
				
				// path is reused every frame, so it is reset after drawing or the next polygon
				// would be appended to this one.
				path.reset();
				// pcount is incremented first, so the first three frames cover the whole bitmap in
				// the current colour.
				if(pcount < 4)
				canvas.drawRect(0, 0, width, height, mLinePaint2);
				chooseColorsAndPulse();
				
				// chooseColorsAndPulse sets this flag when a sweep ends. A new direction, pattern
				// and palette are then chosen, and sometimes the screen is filled with the green
				// brush.
				if(chooseDrawDir){
					selectNewParameters();
					CreateRandomPalette();
					if(RandomLibrary.Intervall(rand, 0, 12) == 1){
						canvas.drawRect(0, 0, width, height, mLinePaint);
					}
				}
				
				
		}
		
		
		/**
		 * Use for random starting positions and color paletter and start the creation process
		 *  
		 */
		public void init() 
		{
				centerX = width/2;
				centerY = height/2;
				palette = new int[numClrs][3];
				CreateRandomPalette();
				size = 1;
				// Three quarters of the smaller side: a 1080x1920 surface gives 810.
				maxSize = (width >= height ) ? (height * 3/4) :( (width * 3) /4);
				which = 0;
				minIncr = 1;
				
				fixedValues();

				ColorIncr = RandomLibrary.Intervall(rand, 0, maxIncr) + minIncr;
				Arraysize = 360/angleDegIncr;
				path = new Path();
						mLinePaint = new Paint();
						mLinePaint.setARGB(0xFF, 0, 0xFF, 0); //set the brush to green
						mLinePaint.setStyle(Paint.Style.FILL);
						xs = new int[size];
						ys = new int[size];
						
		}
		
		boolean firstPalPass = true;
		private void CreateRandomPalette() 
		{
			
			
			int liftedChannel = RandomLibrary.Intervall(rand, 0, 30)/10;
			int ix, incr1, incr2, incr3;
				// Only the first palette starts from random channels; later palettes continue from
				// where the previous palette's stepping left rr, gg and b.
				if(firstPalPass){
				rr = RandomLibrary.Intervall(rand, 0, 256);
				gg = RandomLibrary.Intervall(rand, 0, 256);
				b = RandomLibrary.Intervall(rand, 0, 256);
				firstPalPass = false;
				}
				do{
				incr1 = RandomLibrary.Intervall(rand, 0, 5) - 2;
				}while (incr1==0);
				do{
				incr2 = RandomLibrary.Intervall(rand, 0, 5) - 2;
				}while (incr2==0);
				do{
				incr3 = RandomLibrary.Intervall(rand, 0, 5) - 2;
				}while (incr3==0);
				for (int i = 0; i < numClrs; i++){
					
						int red= 0; 
					
						 ix = rr;
						// Reflects out-of-range values back into 0..255: 260 becomes 250, -5
						// becomes 5, and -300 becomes 300 and then 210. The loop repeats until the
						// value lands in range.
						do{
								if(ix > 255){
									ix -= 255;
									ix = 255 -ix;
								}
							if(ix < 0){
									ix = -ix;
							}
						}while (ix > 255 || ix < 0 );
						 red = ix;
					
					 ix = gg;
						do{
								if(ix > 255)
								{
									ix -= 255;
									ix = 255-ix;
								}
							if(ix < 0){
								ix = -ix;
							}
						}while (ix > 255 || ix < 0 );int green = ix;
					
					 ix = b;
						do{
								if(ix > 255)
								{
									ix -= 255;
									ix = 255-ix;
								}
							if(ix < 0){
								ix = -ix;
							}
						}while (ix > 255 || ix < 0 );
						int blue = ix;
						
					// keep the palette from getting too dark
					if(red < 70 && green < 70 && blue < 70){
						// The chosen channel gets +70 and its step is forced to 2, so it climbs
						// away from the dark range over the following entries.
						if(liftedChannel == 0){
							red += 70;
							incr1 = 2;
						}
						else if(liftedChannel == 1){
							green += 70;
							incr2 = 2;
						}
						else if(liftedChannel == 2){
							blue += 70;
							incr3 = 2;
						}
				}
					
						palette[i][0] = red;
						palette[i][1] = green;
						palette[i][2] = blue;
						
						rr += incr1;
						gg += incr2;
						b += incr3;
						
				
				}
				
				
				
		}


		protected void selectNewParameters() 
		{
				if(RandomLibrary.Intervall(rand, 0, 10) < 5){
						drawOut = true;
						size= 1;
				}
				else{
						drawOut = false;
						size = maxSize;
						
				}
				
				if(maxIncr == 1000)
					maxIncr = RandomLibrary.Intervall(rand, 2, 16);
				if(alfa == 1000)
					alfa = RandomLibrary.Intervall(rand, 0, 100) + 255 - 100;
				// With maxIncr 8, a draw of 47 gives 47/10 = 4, and adding minIncr 1 gives a step
				// of 5.
				ColorIncr = RandomLibrary.Intervall(rand, 0, maxIncr*10)/10 + minIncr;
				clr1 = RandomLibrary.Intervall(rand, 0, 255);
				clr2 = RandomLibrary.Intervall(rand, 0, 255);
				angleDegIncr = 5;
				chooseDrawDir = false;
				fixedValues();
				
		}
		private void mixedPatterns() {
			// A quotient outside 0..25 matches no case and keeps the previous sizeIncr, numPetals
			// and spinRate.
			int in = RandomLibrary.Intervall(rand, 0, 260)/ 10; 
			switch(in){
			case 0:
				sizeIncr = 2;
				 numPetals =7;
				 spinRate=-20;
				 break;
			case 1:
				sizeIncr = 2;
				 numPetals = 5;
				 spinRate = -47;
				 break;
			case 2:
				sizeIncr = 2;
				 numPetals = 3;
				 spinRate = 34;
				 break;
			case 3:
				sizeIncr = 2;
				 numPetals =  7;
				 spinRate = -32;
				 break;
			case 4:
				sizeIncr = 2;
				 numPetals =  7;
				 spinRate = -18;
				 break;
			case 5:
				sizeIncr = 2;
				 numPetals =  7;
				 spinRate = 23;
				 break;
			case 6:
				sizeIncr = 2;
				 numPetals =  8;
				 spinRate = 20;
				 break;
			case 7:
				sizeIncr = 2;
				 numPetals =  9;
				 spinRate = 24;
				 break;
			case 8:
				sizeIncr = 2;
				 numPetals =  7;
				 spinRate = 43;
				 break;
			case 9:
				sizeIncr = 2;
				 numPetals = 3;
				 spinRate = -26;
				 break;
			case 10:
				sizeIncr = 2;
				 numPetals = 5;
				 spinRate = 19;
				 break;
			case 11:
				sizeIncr = 2;
				 numPetals = 6;
				 spinRate = -40;
				 break;
			case 12:
				sizeIncr = 2;
				 numPetals = 4;
				 spinRate = 17;
				 break;
			case 13:
				sizeIncr = 2;
				 numPetals =  9;
				 spinRate = 43;
				 break;
			case 14:
				sizeIncr = 2;
				 numPetals = 4;
				 spinRate = 45;
				 break;
			case 15:
				sizeIncr = 2;
				 numPetals = 8;
				 spinRate = 47;
				 break;
			case 16:
				sizeIncr = 2;
				 numPetals = 5;
				 spinRate = 46;
				 break;
			case 17:
				sizeIncr = 2;
				 numPetals = 6;
				 spinRate = 30;
				 break;
			case 18:
				sizeIncr = 2;
				 numPetals = 7;
				 spinRate = -21;
				 break;
			case 19:
				sizeIncr = 2;
				 numPetals = 7;
				 spinRate = -34;
				 break;
			case 20:
				sizeIncr = 2;
				 numPetals = 6;
				 spinRate = 4;
				 break;
				
			case 21:
				sizeIncr = 2;
				 numPetals = 7;
				 spinRate = 31;
				 break;
			case 22:
				sizeIncr = 2;
				 numPetals = 6;
				 spinRate = -43;
				 break;
			case 23:
				sizeIncr = 2;
				 numPetals = 5;
				 spinRate = 39;
				 break;
			case 24:
				sizeIncr = 2;
				 numPetals = 7;
				 spinRate = 48;
				 break;
			case 25:
				sizeIncr = 2;
				 numPetals = 5;
				 spinRate = 31;
				 break;
		
			}
						 
		}
		protected void fixedValues() {
				// With pattern -1, a random entry is picked each sweep. Any other value picks a
				// fixed entry, and numbers with no case (such as 2, 3 or 11) leave the current
				// settings unchanged.
				if(pattern == -1){
					mixedPatterns();
				}else{
						
					switch(pattern){
					case 0:
						sizeIncr = 2;
						 numPetals =7;
						 spinRate=-20;
						 break;
					case 1:
						sizeIncr = 2;
						 numPetals = 5;
						 spinRate = -47;
						 break;
					case 4:
						sizeIncr = 2;
						 numPetals = 3;
						 spinRate = 34;
						 break;
					case 5:
						sizeIncr = 2;
						 numPetals =  7;
						 spinRate = -32;
						 break;
					case 6:
						sizeIncr = 2;
						 numPetals =  7;
						 spinRate = -18;
						 break;
					case 7:
						sizeIncr = 2;
						 numPetals =  7;
						 spinRate = 23;
						 break;
					case 8:
						sizeIncr = 2;
						 numPetals =  8;
						 spinRate = 20;
						 break;
					case 9:
						sizeIncr = 2;
						 numPetals =  9;
						 spinRate = 24;
						 break;
					case 10:
						sizeIncr = 2;
						 numPetals =  7;
						 spinRate = 43;
						 break;
					case 12:
						sizeIncr = 2;
						 numPetals = 3;
						 spinRate = -26;
						 break;
					case 13:
						sizeIncr = 2;
						 numPetals = 5;
						 spinRate = 19;
						 break;
					case 14:
						sizeIncr = 2;
						 numPetals = 6;
						 spinRate = -40;
						 break;
					case 15:
						sizeIncr = 2;
						 numPetals = 4;
						 spinRate = 17;
						 break;
					case 17:
						sizeIncr = 2;
						 numPetals =  9;
						 spinRate = 43;
						 break;
					case 18:
						sizeIncr = 2;
						 numPetals = 4;
						 spinRate = 45;
						 break;
					case 20:
						sizeIncr = 2;
						 numPetals = 8;
						 spinRate = 47;
						 break;
					case 21:
						sizeIncr = 2;
						 numPetals = 5;
						 spinRate = 46;
						 break;
					case 22:
						sizeIncr = 2;
						 numPetals = 6;
						 spinRate = 30;
						 break;
					case 23:
						sizeIncr = 2;
						 numPetals = 7;
						 spinRate = -21;
						 break;
					case 24:
						sizeIncr = 2;
						 numPetals = 7;
						 spinRate = -34;
						 break;
					case 25:
						sizeIncr = 2;
						 numPetals = 6;
						 spinRate = 4;
						 break;
						
					case 26:
						sizeIncr = 2;
						 numPetals = 7;
						 spinRate = 31;
						 break;
					case 27:
						sizeIncr = 2;
						 numPetals = 6;
						 spinRate = -43;
						 break;
					case 31:
						sizeIncr = 2;
						 numPetals = 5;
						 spinRate = 39;
						 break;
					case 36:
						sizeIncr = 2;
						 numPetals = 7;
						 spinRate = 48;
						 break;
					case 37:
						sizeIncr = 2;
						 numPetals = 5;
						 spinRate = 31;
						 break;
				
					}
				}
		}
		protected void chooseColorsAndPulse() 
		{
				// Indices wrap by subtracting 255: clr2 250 with step 10 becomes 5. size rises
				// until it reaches maxSize, and only the next call marks the sweep as finished.
				if(drawOut){
						clr1 += ColorIncr;
						if(clr1 > 255)
								clr1 -= 255;
						clr2 += ColorIncr;
						if(clr2 > 255)
								clr2 -= 255;
						if(size< maxSize)
								size += sizeIncr;
						else
								chooseDrawDir = true;
				}else{
						// size is decremented before the check, so when the sweep is flagged it
						// has reached 0 or below (for example, 2 minus 2).
						clr1 -= ColorIncr;
						if(clr1 < 0)
								clr1 += 255;
						clr2 -= ColorIncr;
						if(clr2 < 0)
								clr2 += 255;
						size -= sizeIncr;
						if(size < 1){

								chooseDrawDir = true;
						}
				}
		}
		
		public void doTouchEvent(MotionEvent ev) {
		}

}
