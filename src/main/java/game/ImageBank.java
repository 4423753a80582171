package game;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ImageBank {
	
	Vector images;
	
	public ImageBank(){
		images = new Vector();
	}
	
	/**
	 * Each entry is "name;length;" followed by length bytes. When the keywords list is not "ALL",
	 * names must appear in the pack in the same order as keyWords, because only the next keyword
	 * is compared.
	 */
	public void loadImages(String resourceName,String[] keyWords){ //loads images from a packed resource file
		//each entry is "name;length;" followed by the image bytes
		try {
			InputStream in = this.getClass().getResourceAsStream(resourceName);
			
			if (in == null) return;
			
			DataInputStream din = new DataInputStream(in);			
			int c;
			int keyWordIndex = 0;			
			// The first name character is read here to detect end of stream, so it is added to the
			// name before the remaining characters are read.
			while ((c = in.read()) != -1){
				//use String Buffer			
				StringBuffer name = new StringBuffer();
				name.append((char)c);
				// A truncated stream returns -1 and is never ';', so this loop only ends on a
				// separator.
				while ((c = din.read()) != ';'){
					name.append((char)c);
				}				
				String imageName = name.toString();
				
				StringBuffer length = new StringBuffer();				
				while ((c = din.read()) != ';'){
					length.append((char)c);
				}
				int imageLength = Integer.parseInt(length.toString());
	
				// Read in Image Data
				byte[] imageBytes = new byte[imageLength];
				for (int i=0; i<imageBytes.length; i++) {
					imageBytes[i] = (byte)din.read();
				}
					
				//if keyWords[0] is ALL, load all the images in the pack; otherwise check using keyWords				
				
				if (keyWords[0] == "ALL"){
					images.addElement(Image.createImage(imageBytes, 0, imageLength));				
				}
				else {
					if (keyWordIndex < keyWords.length && imageName.compareTo(keyWords[keyWordIndex]) == 0){
						images.addElement(Image.createImage(imageBytes, 0, imageLength));
						keyWordIndex++;
					}
				}
				//set stuff to null
				//for gc
				imageName = null;
				imageBytes = null;
				name = null;
				length = null;
			}				
			din.close();
		} catch (Exception e) {
		}	
	}
	
	public Vector getImages(){
		return images;
	}
	
	public void clearImages(){
		images.removeAllElements();
	}

}
