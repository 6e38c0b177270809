/*
 * Draws a progress indicator whose look depends on a shape code: 10 for frame animation, 11 for a
 * bar, 12 for a filled arc and 13 for an outlined arc. Shapes 11 to 13 also use a fill mode of
 * 100, 101 or 102. The setters only store values, and paint reads them all on each call. For
 * shapes 11 to 13, paint first draws a background: the normal frame, or, when margin is positive,
 * an anchor-colored border around a layer-colored inside. It then translates into the inner area
 * and draws the fill with the priority color, gradientColor or the focus frame, and restores the
 * caller's translation and clip before returning.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShapeProgress extends Widget 
{
	/**
	 * Used as a 0 to 100 fraction in every fill formula; setPercent stores it without clamping.
	 */
	private int percent;
	private int shapeType;
	private int fillMode;
	
	private int strokeWidth;
	/**
	 * Insets of the fill area: offsetX is taken off both sides of the width, while offsetY is
	 * taken off the height only once.
	 */
	private int offsetX, offsetY;
	private int gradientColor;
	
	public ShapeProgress(String name) 
	{
		super(name);
		
		percent = 0;
		shapeType = 11;
		fillMode = 100;
		strokeWidth = 1; offsetX = 0; offsetY = 0;
		
		// In paint, layer is the inner background color, priority the fill color and anchor the
		// border color.
		layer = 0x000000;
		priority = 0xffffff;
		anchor = 0xffffff;
		
		gradientColor = 0xffffff;
		
		width = 100; height = 10;
	}
	
	public final void setFillMode(int fillMode)
	{
		// Rejects any mode paint does not handle, throwing before the field changes.
		if(fillMode < 100 || fillMode > 102)
		{
			throw new IllegalArgumentException();
		}
		
		this.fillMode = fillMode;
	}
	
	public final int getOffsetX()
	{
		return offsetX;
	}
	
	public final int getOffsetY()
	{
		return offsetY;
	}
	
	public final void setOffset(int x, int y)
	{
		offsetX = x; offsetY = y;
	}
	
	public final void setStrokeWidth(int width)
	{
		strokeWidth = width;
	}
	
	public final void setGradientColor(int gradientColor)
	{
		this.gradientColor = gradientColor;
	}
	
	public final void setShapeType(int shape)
	{
		if(shape < 10 || shape > 13)
		{
			throw new IllegalArgumentException();
		}
		
		shapeType = shape;
		
		// Shape 10 sizes itself to the focus frame plus the margin on each side, so a 40x40 frame
		// with margin 3 gives 46x46; with no focus frame the size is left unchanged.
		if(shapeType == 10)
		{
			if(focusFrame != null)
			{
				width = focusFrame.getWidth() + (margin << 1);
				height = focusFrame.getHeight() + (margin << 1);
			}
		}
	}
	
	public final void setPercent(int percent)
	{
		this.percent = percent;
	}
	
	public final void setFocusFrame(TileSheet tileSheet)
	{
		super.setFocusFrame(tileSheet);
		
		// Mirrors setShapeType, so the size follows the frame whichever of the two is called last.
		if(shapeType == 10)
		{
			width = tileSheet.getWidth() + (margin << 1);
			height = tileSheet.getHeight() + (margin << 1);
		}
	}
	
	public final void paint(Graphics g)
	{		
		saveClipState(g);
		
		// The translation is saved so the single translate at the end can undo every translate
		// made by the branches below.
		int translateX = g.getTranslateX();
		int translateY = g.getTranslateY();
		
		g.translate(x, y);
		
		// With width 100, height 10, margin 2, strokeWidth 1 and no offsets this gives a 94 by 4
		// area, and 50 percent fills (94*50)/100 = 47 pixels.
		int progressWidth = width - ((offsetX + margin + strokeWidth) << 1);
		int progressHeight = height - offsetY - ((margin + strokeWidth) << 1);
		
		switch(shapeType)
		{
		case 11: // rectangle
			
			if(normalFrame != null)
			{
				normalFrame.setPosition(0, 0);
				normalFrame.paint(g);
									
				// With a normal frame the margin is not added, so the fill starts strokeWidth plus
				// the offsets in from the frame's corner.
				g.translate(strokeWidth + offsetX, strokeWidth + offsetY);
			}
			
			else
			{
				// With no frame and a zero margin, nothing is drawn and nothing is translated, so
				// the fill starts at the widget's own corner.
				if(margin > 0)
				{
					g.setColor(anchor);
					g.fillRect(0, 0, width, height);
					
					g.setColor(layer);
					g.fillRect(margin, margin, width - (margin << 1), height - (margin << 1));
					
					g.translate(margin + strokeWidth + offsetX, margin + strokeWidth + offsetY);
				}
			}
						
			if(focusFrame != null)
			{					
				if(repaintNeeded)
				{
					// When repaintNeeded is set, the clip comes from the padding fields instead of
					// the fill width.
					g.setClip(paddingLeft, paddingTop, paddingRight, paddingBottom);
				}
				
				else
				{
					g.setClip(0, 0, (progressWidth * percent)/100, progressHeight);
				}
																
				focusFrame.setPosition(0, 0);
				
				// Tiles the focus frame rightward from x 0 until a tile starts at or past the fill
				// width; the clip trims the last tile.
				while(focusFrame.getX() < (progressWidth * percent)/100)
				{
					focusFrame.paint(g);
					focusFrame.translate(focusFrame.getWidth(), 0);
				}
			}
			
			else
			{
				switch(fillMode)
				{
				case 100: // solid
					g.setColor(priority);
					g.fillRect(0, 0, (progressWidth * percent)/100, progressHeight);
					break;
					
				case 101: // color blended by percent
					g.setColor(XxteaCipher.blendColor(gradientColor, priority, percent, 100));
					g.fillRect(0, 0, (progressWidth * percent)/100, progressHeight);
					break;
					
				case 102: // gradient along the bar
					// Columns are painted right to left, each colored by its place across the
					// whole progressWidth, so a column keeps its color as percent changes and only
					// the visible length grows.
					for(int i = (progressWidth * percent)/100 - 1; i >= 0; i--)
					{
						g.setColor(XxteaCipher.blendColor(gradientColor, priority, i, progressWidth));
						g.drawLine(i, 0, i, progressHeight - 1);
					}
					
					break;
				}
			}
						
			break;
			
		case 12: // filled arc
			
			if(normalFrame != null)
			{
				normalFrame.setPosition(0, 0);
				normalFrame.paint(g);
				
				g.translate(strokeWidth + offsetX, strokeWidth + offsetY);
			}
			
			else
			{
				if(margin > 0)
				{
					g.setColor(anchor);
					g.fillArc(0, 0, width, height, 0, 360);
					
					g.setColor(layer);
					g.fillArc(margin, margin, width - (margin << 1), height - (margin << 1), 0, 360);
					
					g.translate(margin + strokeWidth + offsetX, margin + strokeWidth + offsetY);
				}
			}
			
			switch(fillMode)
			{
			case 100:
				g.setColor(priority);
				// MIDP measures angles counterclockwise from three o'clock, so starting at 450
				// minus the sweep makes the arc always end at 450, which is twelve o'clock. At 25
				// percent the sweep is 90 and the arc runs from 360 to 450.
				g.fillArc(0, 0, progressWidth, progressHeight, 450 - (percent * 360)/100, (percent * 360)/100);
				break;
				
			case 101:
				g.setColor(XxteaCipher.blendColor(gradientColor, priority, percent, 100));
				g.fillArc(0, 0, progressWidth, progressHeight, 450 - (percent * 360)/100, (percent * 360)/100);
				break;
				
			case 102:
				// Paints sweep plus one slices, each one degree wide, stepping back from twelve
				// o'clock; each slice is colored by its distance from the top over a full 360.
				for(int i = (percent * 360)/100; i >= 0 ; i--)
				{		
					g.setColor(XxteaCipher.blendColor(gradientColor, priority, (percent * 360)/100 - i, 360));
					g.fillArc(0, 0, progressWidth, progressHeight, 450 - ((percent * 360)/100 - i), 1);
				}
				
				break;
			}
					
			break;
		
		case 13: // outlined arc
			
			if(normalFrame != null)
			{
				normalFrame.setPosition(0, 0);
				normalFrame.paint(g);
				
				g.translate(strokeWidth + offsetX, strokeWidth + offsetY);
			}
			
			else
			{
				if(margin > 0)
				{
					g.setColor(anchor);
					g.fillArc(0, 0, width, height, 0, 360);
					
					g.setColor(layer);
					g.fillArc(margin, margin, width - (margin << 1), height - (margin << 1), 0, 360);
					
					g.translate(margin + strokeWidth + offsetX, margin + strokeWidth + offsetY);
				}
			}
			
			switch(fillMode)
			{
			case 100:
				g.setColor(priority);
				g.drawArc(0, 0, progressWidth, progressHeight, 450 - (percent * 360)/100, (percent * 360)/100);
				break;
				
			case 101:
				g.setColor(XxteaCipher.blendColor(gradientColor, priority, percent, 100));
				g.drawArc(0, 0, progressWidth, progressHeight, 450 - (percent * 360)/100, (percent * 360)/100);
				break;
				
			case 102:
				for(int i = (percent * 360)/100; i >= 0; i--)
				{
					g.setColor(XxteaCipher.blendColor(gradientColor, priority, (percent * 360)/100 - i, 360));
					g.drawArc(0, 0, progressWidth, progressHeight, 450 - ((percent * 360)/100 - i), 1);
				}
				
				break;
			}
					
			break;
			
		case 10: // frame animation driven by percent
			
			if(margin > 0)
			{
				// The margin is zeroed in the field itself, so a later switch to another shape
				// draws no border.
				margin = 0;
			}

			if(normalFrame != null)
			{	
				ImageCache.getInstance().load(normalFrame.getImageName());
				
				setSize(normalFrame.getWidth(), normalFrame.getHeight());
				
				// Maps percent onto frames 0 to frameCount-1, so 5 frames at 60 percent give
				// (4*60)/100 = frame 2.
				normalFrame.setFrame(((normalFrame.getFrameCount() - 1) * percent)/100);
				normalFrame.paint(g);
			}
										
			if(focusFrame != null)
			{	
				ImageCache.getInstance().load(focusFrame.getImageName());
				
				focusFrame.setFrame(((focusFrame.getFrameCount() - 1) * percent)/100);
				focusFrame.paint(g);
			}
					
			break;
		}
		
		// Moves back by the net translation of whichever branch ran.
		g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
		restoreClipState(g);
	}
}
