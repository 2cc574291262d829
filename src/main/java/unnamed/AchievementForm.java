/*
 * Shows the user's entries in one scrolling list, split into an owned group followed by a locked
 * group. The split is read once from AppController.getUserEntries() and cached in two static
 * vectors, so later instances reuse it until either vector is set to null. The constructor builds
 * the list, registers the form as its listener and leaves it inactive. handleKey forwards keys to
 * the list only while it is active, and onBack only records the navigator's next screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class AchievementForm extends MenuScreen {
   /**
    * Static cache shared by every instance, holding the entries whose owned flag is true; it is
    * always filled together with lockedItems.
    */
   public static Vector ownedItems;
   private Menu list;
   public static Vector lockedItems;

   public AchievementForm() {
      this.title = "我的成就";
      this.mode = 2;
      // Both caches are rebuilt together when either one is null, so clearing just one of them
      // still forces a fresh read of all entries.
      if(lockedItems == null || ownedItems == null) {
         Vector entries = AppController.getUserEntries();
         int entryCount = entries.size();
         lockedItems = new Vector();
         ownedItems = new Vector();

         for(int i = 0; i < entryCount; ++i) {
            UserEntry entry;
            // Entries keep their source order within each group; any entry whose owned flag is
            // false goes to the locked group.
            if(!(entry = (UserEntry)entries.elementAt(i)).owned) {
               lockedItems.addElement(entry);
            } else {
               ownedItems.addElement(entry);
            }
         }
      }

      this.buttonFont = Utils.font;
      this.buildList();
      this.addItem(this.list);
      this.list.listener = this;
      // The list starts unfocused, so handleKey leaves it alone until something sets active to
      // true.
      this.list.active = false;
      this.list.refresh();
   }

   /**
    * Creates a new ItemList covering the content area. It appends one IconItem per owned entry
    * (ownedIcon, bold title, tags, count and formatted icon name) and then one per locked entry
    * (lockedIcon, bold title, wrapped subtitle).
    */
   private void buildList() {
      this.list = new ItemList();
      this.list.setWidth(this.contentWidth);
      this.list.active = false;
      this.list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
      this.list.listener = this;
      int ownedCount = ownedItems.size();

      FormContainer block;
      int i;
      for(i = 0; i < ownedCount; ++i) {
         UserEntry entry = (UserEntry)ownedItems.elementAt(i);
         IconItem row;
         (row = new IconItem()).padding = 6;
         row.highlighted = true;
         row.setIcon(AppController.ownedIcon);
         row.width = this.list.width;
         (block = new FormContainer()).indent = (byte)(width / 40);
         block.rowGap = 6;
         block.topPadding = 6;
         block.font = Utils.font;
         block.selectable = false;
         row.setTextBlock(block);
         // The title line overrides the block's regular font with the bold font.
         Component titleLabel = block.addLine(entry.title, 0);
         titleLabel.font = Utils.boldFont;
         block.addComponent(new LabelItem(AppController.ownedTag));
         // The count is shown as a decimal string built with a StringBuffer.
         block.addLine(new StringBuffer().append(entry.count).toString(), 0);
         // On screens wider than 200 px, the locked tag and the formatted icon name share one
         // right-aligned line; narrower screens append them inline instead.
         if(width > 200) {
            Component tag = new LabelItem(AppController.lockedTag);
            block.addAligned(tag);
            // place the tag directly left of the right-aligned text
            tag.x = block.addAlignedText(Utils.formatText(entry.iconName), 0).x - tag.width;
         } else {
            block.addComponent(new LabelItem(AppController.lockedTag));
            block.appendText(Utils.formatText(entry.iconName), 0);
         }

         block.active = false;
         block.select(0);
         row.setTextBlock(block);
         this.list.append(row);
         row.setTextBlock(block);
      }

      int lockedCount = lockedItems.size();

      for(i = 0; i < lockedCount; ++i) {
         UserEntry entry = (UserEntry)lockedItems.elementAt(i);
         IconItem row;
         (row = new IconItem()).highlighted = true;
         row.setIcon(AppController.lockedIcon);
         row.width = this.list.width;
         (block = new FormContainer()).indent = (byte)(width / 40);
         // Locked rows use tighter spacing (2 instead of 6) than owned rows, and the row itself
         // gets no padding.
         block.rowGap = 2;
         block.topPadding = 2;
         block.font = Utils.font;
         block.selectable = false;
         row.setTextBlock(block);
         block.addLine(entry.title, 0).font = Utils.boldFont;
         // The subtitle is broken into lines that fit the block's width.
         Utils.addWrappedText(block, entry.subtitle, block.width, 0);
         row.setTextBlock(block);
         this.list.append(row);
         row.setTextBlock(block);
         block.active = false;
         block.select(0);
      }

      // The placeholder row appears only when both groups are empty, so the list is never left
      // without rows.
      if(ownedCount + lockedCount == 0) {
         this.list.append(Utils.createEmptyItem(this.list.width, (byte)(width / 40)));
      }

   }

   public final void onAction(Object source, int code) {
      super.onAction(source, code);
   }

   /**
    * Runs the base handler first. While the list is active, UP on the first row clears the row's
    * text-block selection and the list selection, deactivates the list and consumes the key; every
    * other key goes to the list.
    */
   public final void handleKey() {
      super.handleKey();
      if(this.list != null && this.list.active) {
         if(DeviceInfo.keyAction == Canvas.UP && this.list.selectedIndex == 0) {
            if(this.list.getSelected() instanceof IconItem) {
               IconItem row;
               (row = (IconItem)this.list.getSelected()).textBlock.active = false;
               row.textBlock.select(-1);
            }

            this.list.active = false;
            this.list.select(-1);
            return;
         }

         this.list.handleInput();
      }

   }

   /**
    * Does not switch screens itself; it only sets the navigator's nextScreen to 0.
    */
   public final void onBack() {
      AppController.navigator.nextScreen = 0;
   }
}
