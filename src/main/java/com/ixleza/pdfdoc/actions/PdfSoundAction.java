package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.multimedia.Sound;
import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.EncodedStreamParams;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.SoundAction;
import com.ixleza.products.AtalaInternal;

/**
 * Represents a PDF Sound Action
 */
public class PdfSoundAction extends PdfAction
{
	private double volume = 1.0;
	private Sound sound;
	private boolean synchronous;
	private boolean repeat;
	private boolean mixWithPlayingSounds;
	private static final String[] messages = {
			decode(""),
			decode("")
	};

	public PdfSoundAction()
	{
	}

	/**
	 * Initializes a new instance of the PdfSoundAction class.
	 *
	 * @param sound A Sound object that represents the sound data and properties.
	 */
	public PdfSoundAction(Sound sound)
	{
		if (sound == null)
			throw new IllegalArgumentException(messages[1]);

		setSound(sound);
	}

	/**
	 * Gets the type of PdfAction this class represents.
	 *
	 * @return PdfActionType.PLAY_SOUND
	 */
	@Override
	public PdfActionType getActionType()
	{
		return PdfActionType.PLAY_SOUND;
	}

	@Override
	@AtalaInternal
	public Action toMLPdfAction(PdfDocument3 document, PdfDocumentWriter writer)
	{
		if (getSound() == null)
			throw new PdfException(messages[0]);

		SoundAction action = new SoundAction();
		action.setVolume(getVolume());
		action.setSynchronous(getIsSynchronous());
		action.setRepeat(getRepeat());
		action.setMix(getMixWithPlayingSounds());
		action.setSound(new EncodedStreamParams());
		Sound.toMLPdfSoundStream(getSound(), action.getSound());
		return action;
	}

	@AtalaInternal
	public static void fromMLPdfSoundAction(PdfDocument2 document, SoundAction action, PdfActionList actions)
	{
		if (action == null)
			return;

		PdfSoundAction sound = new PdfSoundAction();
		sound.setVolume(action.getVolume());
		sound.setIsSynchronous(action.getSynchronous());
		sound.setRepeat(action.getRepeat());
		sound.setMixWithPlayingSounds(action.getMix());
		sound.setSound(action.getSound() == null ? null : Sound.fromMLPdfSoundStream(action.getSound()));

		actions.add(sound);

		if (action.getNext() != null)
		{
			for (Object o : action.getNext())
			{
				if (o instanceof Action)
					PdfAction.FromMLPdfAction(document, (Action)o, actions);
			}
		}
	}

	/**
	 * Gets or sets the sound volume for playback.
	 *
	 * @return double value indicating the volume of the sound
	 */
	public final double getVolume()
	{
		return volume;
	}

	public final void setVolume(double value)
	{
		volume = value;
	}

	/**
	 * Gets or sets the Sound to play during the action.
	 *
	 * @return The Sound object to be played.
	 */
	public final Sound getSound()
	{
		return sound;
	}

	public final void setSound(Sound value)
	{
		sound = value;
	}

	/**
	 * Gets or sets a value indicating whether the sound is played synchronously.
	 *
	 * @return true if the sound is played synchronously; otherwise, false.
	 */
	public final boolean getIsSynchronous()
	{
		return synchronous;
	}

	public final void setIsSynchronous(boolean value)
	{
		synchronous = value;
	}

	/**
	 * Gets or sets a value indicating whether the sound should be repeated continuously.
	 *
	 * @return true if the sound should repeat; otherwise, false.
	 */
	public final boolean getRepeat()
	{
		return repeat;
	}

	public final void setRepeat(boolean value)
	{
		repeat = value;
	}

	/**
	 * Gets or sets a value indicating whether the sound should mix with existing sounds.
	 *
	 * @return true if the sound should mix with existing sounds; otherwise, false.
	 */
	public final boolean getMixWithPlayingSounds()
	{
		return mixWithPlayingSounds;
	}

	public final void setMixWithPlayingSounds(boolean value)
	{
		mixWithPlayingSounds = value;
	}

	// Decodes an obfuscated string literal
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 25;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 86;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
