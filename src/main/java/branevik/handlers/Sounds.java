package branevik.handlers;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;

public class Sounds {
	static Class clipClass;
	public void loadSound(Object object) {
		Object currentSound = null;
		if (object instanceof File) {
			try {
				currentSound = AudioSystem.getAudioInputStream((File)object);
				AudioInputStream stream = ((AudioInputStream)currentSound);
				AudioFormat format = stream.getFormat();
				Class c = clipClass;
				if (c == null) {
					try {
						c = Class.forName("javax.sound.sampled.Clip");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					clipClass = c;
				}
				DataLine.Info info = new DataLine.Info(c, stream.getFormat(), (int) stream.getFrameLength() * format.getFrameSize());
				class playTheClip implements Runnable {
					Clip clip = null;
					AudioInputStream stream = null;
					public playTheClip(Clip clip, AudioInputStream stream) {
						this.clip = clip;
						this.stream = stream;
					}
					public void run() {
						try {
							clip.addLineListener(null);
							clip.open(stream);
							FloatControl pan = (FloatControl)clip.getControl(FloatControl.Type.PAN);
							float pannings[] = {0.002500f};
							pan.setValue(pannings[0]);
							clip.start();
							while (clip.isActive()) {
								try {
									Thread.sleep(99);
								} catch (Exception ex) {
									break;
								}
							}
							clip.stop();
							clip.close();
						} catch (Exception err) {
						}
					}
				}
				playTheClip ptc = new playTheClip((Clip)AudioSystem.getLine(info), stream);
				Thread t = new Thread(ptc);
				t.start();
			} catch (Exception ex) {
			}
		}
		currentSound = null;
	}
}
