/*
 * Produces a slowly shifting RGB colour. Each createColor call moves three raw channel values by
 * incr toward an upper bound, then back down to a lower bound, like a triangle wave. reset changes
 * the bounds mid-run, either to given minimums or to random fractions of the maximums, and
 * setChanges can freeze any channel at its last value.
 */
package mobile.visuals.hypnotic.mandala.animation;

import java.util.Random;

import mobile.visuals.hypnotic.mandala.utilities.RandomLibrary;

public class ColorCreaterSmooth {
	int g,b,r, rRel,gRel,bRel, rawRed ;
	int rawGreen, rawBlue;
	boolean upp = true;
	boolean uppG = true;
	boolean uppB = true;
	boolean Rchange = true, Gchange = true, Bchange = true;
	int[] colorvalues = new int[3];
	int time = 1, incr, adjust;
	int Rstart, Gstart, Bstart;
	int MAXR, MAXG, MAXB, MINR, MING, MINB, rold, gold, bold;
	int ColorNow;
	Random rand;
	//wavy gradient
	public ColorCreaterSmooth( int R, int G, 
								int B, int MAXr, int MAXg, int MAXb,
								int ColorIncrement, int adjustBrightness ){
		incr = ColorIncrement;
		adjust = adjustBrightness;
		Rstart = R;
		Gstart = G;
		Bstart = B;
		rawRed = R;
		rawGreen = G;
		rawBlue = B;
		MAXR = MAXr;
		MAXG = MAXg;
		MAXB = MAXb;
		MINR = 0;
		MING = 0;
		MINB = 0;  //the highest contrast
		rand = new Random(System.currentTimeMillis());
	}
	public void reset( int MAXr, int MAXg, int MAXb, 
					   int MINr,int MINg,int MINb){
		rold = r;
		gold = g;
		bold = b;
		time = 1;
		MAXR = MAXr;
		MAXG = MAXg;
		MAXB = MAXb;
		MINR = MINr;
		MING = MINg;
		MINB = MINb;
	}
	
	//set random smoothcolors
	public void reset( int MAXr, int MAXg, int MAXb){
		rold = r;
		gold = g;
		bold = b;
		time = 1;
		MAXR = MAXr;
		MAXG = MAXg;
		MAXB = MAXb;
		rRel = RandomLibrary.Intervall(rand, 0, 10);
		gRel = RandomLibrary.Intervall(rand, 0, 10);
		bRel = RandomLibrary.Intervall(rand, 0, 10);
		// Multiplying before dividing keeps the tenth-step fraction from truncating to 0: with
		// MAXR 200 and rRel 3 the floor is 3*200/10 = 60.
		MINR =rRel* MAXR/10;
		MING = gRel*MAXG/10;
		MINB = bRel*MAXB/10;
	}
	
	public void garbageCollect(){
		colorvalues = null; 
		rand = null;
	}
	//gradients:
	public int[] createColor(){
		rold = r;
		gold = g;
		bold = b;

		// A channel turns around only on the call after it passes a bound, so it can overshoot.
		// With MAXR 100 and incr 30 starting from 90, rawRed becomes 120 before upp flips, which
		// is why clamping to 0..255 follows.
		if(upp){
			if(rawRed < MAXR)
				rawRed += incr;
			else	
				upp = false;
		}else{
			if(rawRed > MINR)
				rawRed -= incr;
			else
			upp = true;
		}
		if(uppG){
			if(rawGreen < MAXG)
				rawGreen += incr;
			else	
				uppG = false;
		}else{
			if(rawGreen > MING)
				rawGreen -= incr;
			else
			uppG = true;
		}
		if(uppB){
			if(rawBlue < MAXB)
				rawBlue += incr;
			else	
				uppB = false;
		}else{
			if(rawBlue > MINB)
				rawBlue -= incr;
			else
			uppB = true;
		}
	
		// With a flag off, the channel keeps its previous value or one set through setR/setG/setB,
		// while the raw value keeps cycling underneath.
		if(Rchange)
		r= rawRed;
		if(Gchange)
		g = rawGreen;
		if(Bchange)
		b= rawBlue;
		if(r>255)
			r = 255;
		if(g>255)
			g = 255;
		if(b>255)
			b = 255;
		if(r<0)
			r = 0;
		if(g<0)
			g = 0;
		if(b<0)
			b = 0;
		// The same array is filled and returned on every call, so a caller's reference is
		// overwritten by the next call.
		colorvalues[0] = r;
		colorvalues[1] = g;
		colorvalues[2] = b;
		return colorvalues;
	}
	public int getR(){
		return r;
	}
	public int getG(){
		return g;
	}
	public int getB(){
		return b;
	}
	public void setR( int R ){
		r = R;
	}
	public void setG( int G ){
		g = G;
	}
	public void setB( int B ){
		b = B;
	}
	public void setIncr( int i){
		incr = i;
	}
	public void setChanges(boolean R, boolean G, boolean B){
		Rchange =R;
		Gchange = G;
		Bchange = B;
	}

}
