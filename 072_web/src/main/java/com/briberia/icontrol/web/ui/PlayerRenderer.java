/*
 * Lays out a player preview as one horizontal row of Swing children: an optional video screen, up
 * to eight audio meters, and optional waveform and vector screens, each screen with an optional
 * fixed-height label beneath it. The constructor creates only the children that the PlayerModel
 * flags ask for, on a panel with no layout manager. All sizing happens in setBounds, which picks
 * one shared height. It then calls setChildrenBounds to size the children and sum their widths,
 * setChildrenLocation to place them left to right inside the borders, and setModelBounds to write
 * the resulting sizes back into the model. In edit mode the height comes from sizes already stored
 * in the model; otherwise it is derived from the requested width and the aspect ratios of the
 * screens.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.model.PlayerModel;
import com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Creates a player.
 */
public class PlayerRenderer
    extends JPanel
{
	private static final Logger log = Logger
			.getLogger(PlayerRenderer.class);

    private PlayerModel playerModel;

    /**
     * Slot i holds the meter for audio stream i only when the model displays that stream; other
     * slots stay null, and every loop here walks all eight slots and skips the nulls.
     */
    private JComponent[] audios;
    private Component videoLabel;
    private Component audioLabel;
    private Component waveLabel;
    private Component vectorLabel;
    private JPanel videoScreen;
    private JPanel waveScreen;
    private JPanel vectorScreen;
    /**
     * Set when any label is created; the whole panel then reserves one LABEL_HEIGHT row below the
     * children, even under screens that have no label.
     */
    private boolean useLabel = false;

    private int videoWidth;
    private int videoHeight;

    private int scopeWidth;
    private int scopeHeight;

    /**
     * Width of each individual meter; the constructor may narrow it depending on the label and
     * overload-counter options.
     */
    private int audioWidth = AUDIO_WIDTH;
    private boolean is16By9;

    public static final int AUDIO_WIDTH = 45;
    public static final int LABEL_HEIGHT = 16;
    
    private int borderTop;
    private int borderLeft;
    private int borderRight;
    private int borderBottom;
    
    private boolean isEditMode;
    
    
    public static final double ASPECT_RATIO_4_3 = 1.3;
    public static final double ASPECT_RATIO_16_9 = 1.7;

    public PlayerRenderer(PlayerModel playerModel)
    {
    	this.audios = new JComponent[8];
    	// With a null layout nothing repositions the children, so setChildrenBounds and
    	// setChildrenLocation are the only things that give them size and position.
    	setLayout(null);
    	setBackground(Color.darkGray);
    	
        this.playerModel = playerModel;
        borderTop = playerModel.getBorderTop();
        borderLeft = playerModel.getBorderLeft();
        borderRight = playerModel.getBorderRight();
        borderBottom = playerModel.getBorderBottom();
        is16By9 = playerModel.isView16By9();
        
        audioWidth = AUDIO_WIDTH;
        
        // With labels on, the width stays 45 whatever the counter setting. With labels and counter
        // both off, integer division gives 45 / 2 = 22. With labels off and counter on, it is 22 +
        // 5 = 27.
        if (!playerModel.getLabelsEnabled() && !playerModel.getOverloadCounterEnabled())
        {
        	audioWidth = audioWidth / 2;
        }
        else if (!playerModel.getLabelsEnabled() && playerModel.getOverloadCounterEnabled())
        {
        	audioWidth = audioWidth / 2 + 5;
        }


        if (playerModel.displaysVideo())
        {
            videoScreen = new JPanel();
            videoScreen.setBackground(Color.gray);
            // This is only an initial size; the real size is assigned by setChildrenBounds when
            // setBounds runs.
            videoScreen.setSize(videoWidth, videoHeight);
            add(videoScreen);
            
            // A label is created only for non-null, non-empty text.
            if (playerModel.getVideoLabel() != null &&
            		!playerModel.getVideoLabel().equals(""))
            {
                videoLabel = new StaticUMD(playerModel.getVideoLabel());
                add(videoLabel);
                useLabel = true;
            }
        }


        // The single audio label depends on stream 0 being displayed; setChildrenBounds later
        // stretches it across all the streams.
        if (playerModel.isDisplayingAudio(0))
        {
            if (playerModel.getAudioLabel() != null &&
            		!playerModel.getAudioLabel().equals(""))
            {
                audioLabel = new StaticUMD(playerModel.getAudioLabel());
                add(audioLabel);
                useLabel = true;
            }
        }

        for (int i = 0; i < 8; i++)
        {

            // Gaps are allowed: if streams 0 and 2 are displayed, two meters are created and they
            // are placed side by side.
            if (playerModel.isDisplayingAudio(i))
            {
            	MTAudioMeterDataRenderer audioRenderer = createMeterRenderer();
                audios[i] = (JComponent)audioRenderer.getComponent();
                audios[i].setSize(audioWidth, videoHeight);
                add(audios[i]);

            }
        }

        if (playerModel.displaysWaveform())
        {
            waveScreen = new JPanel();
            waveScreen.setBackground(Color.gray);
            waveScreen.setSize(scopeWidth, scopeHeight);
            add(waveScreen);
            
            if (playerModel.getWaveformLabel() != null &&
            		!playerModel.getWaveformLabel().equals(""))
            {
                waveLabel = new StaticUMD(playerModel.getWaveformLabel());
                add(waveLabel);
                useLabel = true;
            }

        }

        if (playerModel.displaysVector())
        {
            vectorScreen = new JPanel();
            vectorScreen.setBackground(Color.gray);
            vectorScreen.setSize(scopeWidth, scopeHeight);
            add(vectorScreen);

            if (playerModel.getVectorLabel() != null &&
            		!playerModel.getVectorLabel().equals(""))
            {
            	vectorLabel = new StaticUMD(playerModel.getVectorLabel());
                add(vectorLabel);
                useLabel = true;
            }
        }
    }

    /**
     * Builds a meter renderer and, when it exposes its control, copies the model's display options
     * into it; without the control the renderer is returned unconfigured.
     */
    private MTAudioMeterDataRenderer createMeterRenderer()
    {
        MTAudioMeterDataRenderer audioRenderer = new MTAudioMeterDataRenderer();
        MTAudioMeterRendererControl ctrl =
            (MTAudioMeterRendererControl)audioRenderer.getControl(
                    MTAudioMeterRendererControl.class.getName());

        if (ctrl != null)
        {
            ctrl.setMeterAlignment(1);
            ctrl.setEnableOverloadCounter(playerModel.getOverloadCounterEnabled());
            ctrl.setEnableTicks(playerModel.getTicksEnabled());
            ctrl.setEnableLabels(playerModel.getLabelsEnabled());
            ctrl.setEnablePhaseMeter(playerModel.getPhasemeterEnabled());
            // A scale is applied only when the model has one, and the model's alm type picks the
            // variant.
            if (playerModel.getAudioScale() != null)
            {
                ctrl.setAudioScale(
                		playerModel.getAudioScale().selectAudioScale(playerModel.getAlmType()));
            }
        }

        return audioRenderer;
    }

    /**
     * Validates each existing meter before the panel itself, and also tolerates the array not
     * being assigned yet.
     */
    public void validate()
    {
        if (audios != null)
        {
	        for (int i = 0; i < 8; i++)
	        {
	            if (audios[i] != null)
	            {
	                audios[i].validate();
	            }
	        }
        }
        super.validate();
    }

    
    /**
     * Gives every child the same height and returns the sum of their widths, without borders.
     * Example at height 270 with a 16:9 video, two meters and a waveform: round(480) = 480, plus 2
     * × 45 = 90, plus round(360) = 360, for a total of 930.
     */
    private int setChildrenBounds(int height)
    {
    	int totalWidth = 0;
    	int width = 0;
    	
        if (videoScreen != null)
        {
            // With a preset, the stored video width is kept whatever the height, so the video need
            // not keep its aspect ratio.
            if (playerModel.isPresetSelected())
            {
                width = playerModel.getVideoBounds().width;
            }
            else
            {
	            if (is16By9)
	            {
	                width = (int) Math.round((height * 16.0 / 9.0));
	            }
	            
	            else
	            {
	                width = (int) Math.round((height * 4.0 / 3.0));
	            }
            }	            
            videoScreen.setSize(width, height);
            totalWidth += width;
            
            if (videoLabel != null)
            {
            	videoLabel.setSize(width, LABEL_HEIGHT);
            }
        }        

         
        if (audios[0] != null)
        {
        	if (audioLabel != null)
        	{
        		// The label spans the model's stream count times the meter width, e.g. 4 × 45 =
        		// 180.
        		audioLabel.setSize(
        				audioWidth * playerModel.getAudioStreamCount(),
        				LABEL_HEIGHT);
        	}
        }

        for (int i = 0; i < 8; i++)
        {
            if (audios[i] != null)
            {
                audios[i].setSize(audioWidth, height);
                totalWidth += audioWidth;
            }
        }

        if (waveScreen != null)
        {
            width = (int) Math.round((height * 4.0 / 3.0));
            waveScreen.setSize(width, height);
            totalWidth += width;            
            
            if (waveLabel != null)
            {
            	waveLabel.setSize(width, LABEL_HEIGHT);
            }
        }
        
        if (vectorScreen != null)
        {
            width = (int) Math.round((height * 4.0 / 3.0));
            vectorScreen.setSize(width, height);
            totalWidth += width;
            
            if (vectorLabel != null)
            {
            	vectorLabel.setSize(width, LABEL_HEIGHT);
            }
        }
        
        return totalWidth;
    }
    
    /**
     * The x and y arguments are replaced by the border offsets, because child positions are
     * relative to this panel. Children are placed in the same order that setChildrenBounds sizes
     * them, and widths and heights are read back from the children, so this must run after that
     * method.
     */
    private void setChildrenLocation(int x, int y)
    {
    	x = 0 + borderLeft;
    	y = 0 + borderTop;
    	
    	if (videoScreen != null)
    	{
    		videoScreen.setLocation(x, y);
    		if (videoLabel != null)
    		{
    			videoLabel.setLocation(x, y + videoScreen.getHeight());
    		}
    		x += videoScreen.getWidth();
    	}
        
        // The audio label goes below the first meter, at the x where the meters begin, before x
        // advances past them.
        if (audios[0] != null)
        {
        	if (audioLabel != null)
        	{
        		audioLabel.setLocation(x, y + audios[0].getHeight());
        	}
        }
        
        for (int i = 0; i < 8; i++)
        {
            if (audios[i] != null)
            {
                audios[i].setLocation(x, y);
                x += audios[i].getWidth();
            }
        }
        
        if (waveScreen != null)
        {
            waveScreen.setLocation(x, y);
            if (waveLabel != null)
            {
            	waveLabel.setLocation(x, y + waveScreen.getHeight());
            }
            x += waveScreen.getWidth();
        }
        
        if (vectorScreen != null)
        {
            vectorScreen.setLocation(x, y);
            if (vectorLabel != null)
            {
            	vectorLabel.setLocation(x, y + vectorScreen.getHeight());
            }
            x += vectorScreen.getWidth();
        }
    }
    
    public void setEditMode(boolean isEditMode)
    {
    	this.isEditMode = isEditMode;
    }

    /**
     * Recomputes the layout from the requested size, then hands the final size to the superclass.
     */
    public void setBounds(int x, int y, int w, int h)
    {
    	final boolean DEBUG = log.isDebugEnabled();

    	if (DEBUG)
    		log.debug("setBounds - " + x + ", " + y + ", " +
    				w + "x" + h + " " + this);

        // In edit mode the requested height is replaced by sizes stored in the model. The panel is
        // hidden and the method returns early, so children are not relocated and the 10-pixel
        // minimum is not applied.
        if (isEditMode)
        {
        	int tmph = 0;
        	int tmpw = 0;
        	
            // if no preset has been selected, get the sizes from the segments.
            if (playerModel.isPresetSelected() && videoScreen != null)
            {
            	tmph = playerModel.getVideoBounds().height > h ?
            			playerModel.getVideoBounds().height : h;
            	
            	h = tmph;            	
            	
                tmpw = playerModel.getVideoBounds().width > w ?
                		playerModel.getVideoBounds().width : w;
                w = tmpw;            	
            }
            
            else
            {
            	// Without a preset, the height is the largest stored height among video, audio,
            	// waveform and vector, starting from 0; e.g. stored video 270 and audio 300 give
            	// 300.
            	h = 0;
            	w = 0;
            	
                if (playerModel.getVideoBounds() != null)
                {
                	tmph = playerModel.getVideoBounds().height > h ?
                			playerModel.getVideoBounds().height : h;
                	
                	h = tmph;
                }
                
                if (playerModel.getAudioBounds() != null)
                {
                	tmph = playerModel.getAudioBounds().height > h ?
                			playerModel.getAudioBounds().height : h;
                	
                	h = tmph;
                }
                            
                if (playerModel.getWaveBounds() != null)
                {
                	tmph = playerModel.getWaveBounds().height > h ?
                			playerModel.getWaveBounds().height : h;            	

                	h = tmph;
                }
                
                if (playerModel.getVectorBounds() != null)
                {
                	tmph = playerModel.getVectorBounds().height > h ?
                			playerModel.getVectorBounds().height : h;            	

                	h = tmph;
                }
                
            }

            /*
             * totalWidth is used to calculate the width of the player:
             * video + audio + waveform + vector + borderLeft + borderRight.
             */
            w = setChildrenBounds(h);

            if (useLabel)
            {
            	h += LABEL_HEIGHT;
            }

            h += borderTop + borderBottom;
            w += borderLeft + borderRight;
            
            setModelBounds();
            
            setVisible(false);
            super.setBounds(x, y, w, h);
            
            return;
        }

        // Layout is recomputed only when the size changes; otherwise the requested size goes
        // straight to the superclass.
        if (getWidth() != w || getHeight() != h)
        {        	
        	// Sums the width-per-height ratios of the screens that share the height, since meters
        	// have a fixed width. Example: w = 1000, borders 10 + 10, two streams × 45 = 90, video
        	// 16/9 plus waveform 4/3 ≈ 3.111, so h = round(890 / 3.111) = 286.
        	double ratio = 0.0;
        	
        	if (videoScreen != null)
        	{
                if (playerModel.isPresetSelected())
	            {
	                ratio = (double)playerModel.getVideoBounds().width /
	                        (double)playerModel.getVideoBounds().height;
	            }
	            else
	            {
		            if (is16By9)
		            {
		                ratio = 16.0 / 9.0;
		            }            
		            else
		            {
		                ratio = 4.0 / 3.0;
		            }
	            }
        	}
        	
        	if (waveScreen != null)
        	{
        		// add the 4:3 ratio of the waveform screen
        		ratio = ratio + 4.0 / 3.0;
        	}
        	
        	if (vectorScreen != null)
        	{
        		// add the 4:3 ratio of the vector screen
        		ratio = ratio + 4.0 / 3.0;
        	}
        	
        	// A zero ratio means no screens: height cannot follow width, so the requested height
        	// minus the label row and the borders becomes the meter height. With no audio streams,
        	// h is left as requested.
        	if (ratio != 0)
        	{       	    
        	    h = (int)Math.round(((double)(w - borderLeft -borderRight - (playerModel.getAudioStreamCount() * audioWidth)) / ratio));
        	}
        	else
        	{
            	if (useLabel && playerModel.getAudioStreamCount() > 0)
            	{
            		// user can size horizontally only
            		h = h - LABEL_HEIGHT - borderTop - borderBottom;
            	}
            	else if (playerModel.getAudioStreamCount() > 0)
            	{
            		h = h - borderTop - borderBottom;
            	}            	
        	}
        	
    		/*
    		 * totalWidth is used to calculate the width of the player:
    		 * video + audio + waveform + vector + borderLeft + borderRight.
    		 */
    		w = setChildrenBounds(h);
	        
	        // The label row and the borders are added after sizing, so the height passed to
	        // setChildrenBounds is the children's own height.
	        if (useLabel)
	        {
	        	h += LABEL_HEIGHT;
	        }
	        
	        h += borderTop + borderBottom;
	        w += borderLeft + borderRight;
        
	        // The new sizes are stored in the model so that edit mode can rebuild the layout from
	        // them later.
	        setChildrenLocation(x, y);
	        setModelBounds();
        }

        // Clamps both dimensions to at least 10 pixels before the final call.
        if (w < 10)
        	w = 10;
        if (h < 10)
        	h = 10;
        
        if (DEBUG)
        log.debug("setBounds - calling super " + x + ", " + y + ", " +
        		w + "x" + h + " " + this);

        super.setBounds(x, y, w, h);
    }

    
    
    
    /**
     * Stores the current sizes of the screens, meters and audio label
     * in the player model.
     */
    private void setModelBounds()
    {
        // Each call overwrites all four bounds, recording a missing component as an empty 0×0
        // Dimension.
        if (videoScreen != null)
        {
        	playerModel.setVideoBounds(videoScreen.getSize());
        }
        else
        {
        	playerModel.setVideoBounds(new Dimension());
        }

        // all audio components should have the same size - so ok to use first one.
        if (audios[0] != null)
        {
        	// Stream 0's meter stands for all meters, which setChildrenBounds sizes identically;
        	// if stream 0 is not displayed, the audio bounds are stored as 0×0 even when other
        	// meters exist.
        	playerModel.setAudioBounds(audios[0].getSize());
        }
        else
        {
        	playerModel.setAudioBounds(new Dimension());
        }

        if (waveScreen != null)
        {
        	playerModel.setWaveBounds(waveScreen.getSize());
        }
        else
        {
        	playerModel.setWaveBounds(new Dimension());
        }
        
        if (vectorScreen != null)
        {
        	playerModel.setVectorBounds(vectorScreen.getSize());
        }
        else
        {
        	playerModel.setVectorBounds(new Dimension());
        }

        if (audioLabel != null)
        {
            playerModel.setAudioLabelWidth(audioLabel.getWidth());
        }
        else
        {
            playerModel.setAudioLabelWidth(0);
        }
        
        if (audioLabel != null)
        {
            playerModel.setAudioLabelHeight(audioLabel.getHeight());
        }
        else
        {
        	playerModel.setAudioLabelHeight(0);
        }

    }
    
    /**
     * Appends the hash code so that the debug lines in setBounds can tell instances apart.
     */
    public String toString()
	{
		return super.toString() + '@' + hashCode();
	}

    /**
     * Standalone demo: configures basic logging, builds a video-only model, and packs a frame so
     * the panel goes through setBounds.
     */
    public static void main(String[] args) throws Exception
    {
        BasicConfigurator.configure();

        JFrame frame = new JFrame();

        PlayerModel model = new PlayerModel();
        
        model.displaysVideo(true);

        PlayerRenderer player = new PlayerRenderer(model);

        frame.getContentPane().add(player);

        frame.pack();
        frame.setVisible(true);
    }
}
