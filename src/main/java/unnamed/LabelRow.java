/*
 * A single-line field with an optional label drawn on the left and a content box to its right,
 * where the text is centred and clipped. The constructor derives the content start and width from
 * the label's pixel width. paintHighlighted and paintFocused fill the box in white, add a one- or
 * two-pixel border, then call paintContent.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LabelRow extends FocusItem {
   public String label;
   private byte padding = 4;
   private int labelOffset;
   public int contentX;
   private int contentWidth;

   /**
    * Moves the content start and keeps the right edge 5 px inside the row; for example, width 200
    * and newContentX 60 give contentWidth 135.
    */
   public final void setPosition(int newContentX) {
      if(this.label != null) {
         this.contentWidth = this.width - 5 - newContentX;
         this.contentX = newContentX;
      } else {
         this.contentWidth = this.width - newContentX - 5;
         this.contentX = newContentX;
      }

   }

   /**
    * Resizes the row so it ends exactly at the content's right edge, without the 5 px margin.
    */
   public final void setContentWidth(int newContentWidth) {
      this.contentWidth = newContentWidth;
      this.width = this.contentX + this.contentWidth;
   }

   public LabelRow(String label, Font font, int width) {
      this.x = 0;
      this.label = label;
      this.width = width;
      this.font = font;
      // Example: width 200 and a 40 px label give contentX 5+40+4 = 49 and contentWidth
      // 200-40-4-10 = 146, ending 5 px before the edge. Without a label there is a 5 px margin on
      // each side.
      if(label != null) {
         int labelWidth = font.stringWidth(label);
         this.contentWidth = this.width - labelWidth - this.padding - 10;
         this.labelOffset = 5;
         this.contentX = this.labelOffset + labelWidth + this.padding;
      } else {
         this.contentWidth = this.width - 10;
         this.contentX = 5;
      }

      // Font height plus 4 leaves 2 px above the text, which paintContent draws at y+2.
      this.height = font.getHeight() + 4;
   }

   public final void paintContent(Graphics graphics) {
      if(this.font != null) {
         graphics.setFont(this.font);
      }

      if(this.label != null) {
         graphics.setColor(0);
         graphics.drawString(this.label, this.x + this.labelOffset, this.y + 3, 0);
      }

      // The clip is saved so long text can be cut to the content box, then restored by popClip.
      Utils.pushClip(graphics);
      graphics.setClip(this.x + this.contentX, this.y, this.contentWidth, this.height);
      graphics.setColor(Utils.colors[0]);
      if(this.text != null) {
         // Half the content width centres the text horizontally inside the box.
         graphics.drawString(this.text, this.x + this.contentX + (this.contentWidth >> 1), this.y + 2, Graphics.TOP | Graphics.HCENTER);
      }

      Utils.popClip(graphics);
   }

   public final void paintHighlighted(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(this.x + this.contentX, this.y, this.contentWidth, this.height);
      graphics.setColor(13158600);
      graphics.drawRect(this.x + this.contentX, this.y, this.contentWidth - 1, this.height - 1);
      this.paintContent(graphics);
   }

   public final void paintFocused(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(this.x + this.contentX, this.y, this.contentWidth, this.height);
      graphics.setColor(5876190);
      graphics.drawRect(this.x + this.contentX, this.y, this.contentWidth - 1, this.height - 1);
      graphics.drawRect(this.x + this.contentX + 1, this.y + 1, this.contentWidth - 3, this.height - 3);
      this.paintContent(graphics);
   }

   public final void paintOverlay(Graphics graphics, int offset) {
   }
}
