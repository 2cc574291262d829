package unnamed;

import java.util.Vector;

public class AchievementForm extends MenuScreen {
   public static Vector ownedItems;
   private Container list;
   public static Vector lockedItems;

   public AchievementForm() {
      this.title = "我的成就";
      this.formType = 2;
      AchievementForm form = this;
      if(lockedItems == null || ownedItems == null) {
         Vector entries = AppController.getUserEntries();
         int entryCount = entries.size();
         lockedItems = new Vector();
         ownedItems = new Vector();

         for(int i = 0; i < entryCount; ++i) {
            UserEntry entry;
            if(!(entry = (UserEntry)entries.elementAt(i)).owned) {
               lockedItems.addElement(entry);
            } else {
               ownedItems.addElement(entry);
            }
         }
      }

      form.labelFont = Utils.defaultFont;
      form.buildList();
      form.addItem(form.list);
      form.list.owner = form;
      form.list.enabled = false;
      form.list.refresh();
   }

   private void buildList() {
      this.list = new ItemList();
      this.list.setWidth(this.formWidth);
      this.list.enabled = false;
      this.list.setBounds(this.contentX, this.y, this.formWidth, this.contentHeight);
      this.list.owner = this;
      int ownedCount = ownedItems.size();

      TextFormatter block;
      int i;
      for(i = 0; i < ownedCount; ++i) {
         UserEntry entry = (UserEntry)ownedItems.elementAt(i);
         IconItem row;
         (row = new IconItem()).padding = 6;
         row.showIcon = true;
         row.setIcon(AppController.ownedIcon);
         row.width = this.list.width;
         (block = new TextFormatter()).maxWidth = (byte)(screenWidth / 40);
         block.bottomPad = 6;
         block.topPad = 6;
         block.labelFont = Utils.defaultFont;
         block.focusable = false;
         row.setTextBlock(block);
         LabelWidget titleLabel = block.addLine(entry.title, 0);
         titleLabel.font = Utils.boldFont;
         block.addButton(new LabelItem(AppController.ownedTag));
         block.addText(new StringBuffer().append(entry.count).toString(), 0);
         if(screenWidth > 200) {
            Component tag = new LabelItem(AppController.lockedTag);
            block.addAligned(tag);
            // place the tag directly left of the right-aligned text
            tag.x = block.addAlignedText(Utils.formatText(entry.iconName), 0).x - tag.width;
         } else {
            block.addButton(new LabelItem(AppController.lockedTag));
            block.appendText(Utils.formatText(entry.iconName), 0);
         }

         block.enabled = false;
         block.select(0);
         row.setTextBlock(block);
         this.list.addButton(row);
         row.setTextBlock(block);
      }

      int lockedCount = lockedItems.size();

      for(i = 0; i < lockedCount; ++i) {
         UserEntry entry = (UserEntry)lockedItems.elementAt(i);
         IconItem row;
         (row = new IconItem()).showIcon = true;
         row.setIcon(AppController.lockedIcon);
         row.width = this.list.width;
         (block = new TextFormatter()).maxWidth = (byte)(screenWidth / 40);
         block.bottomPad = 2;
         block.topPad = 2;
         block.labelFont = Utils.defaultFont;
         block.focusable = false;
         row.setTextBlock(block);
         block.addLine(entry.title, 0).font = Utils.boldFont;
         Utils.fillText(block, entry.subtitle, block.width, 0);
         row.setTextBlock(block);
         this.list.addButton(row);
         row.setTextBlock(block);
         block.enabled = false;
         block.select(0);
      }

      if(ownedCount + lockedCount == 0) {
         this.list.addButton(Utils.emptyItem(this.list.width, (byte)(screenWidth / 40)));
      }

   }

   public final void onEvent(Object source, int code) {
      super.onEvent(source, code);
   }

   public final void processInput() {
      super.processInput();
      if(this.list != null && this.list.enabled) {
         if(DeviceInfo.menuKey == 1 && this.list.selectedIndex == 0) {
            if(this.list.getSelected() instanceof IconItem) {
               IconItem row;
               (row = (IconItem)this.list.getSelected()).textBlock.enabled = false;
               row.textBlock.select(-1);
            }

            this.list.enabled = false;
            this.list.select(-1);
            return;
         }

         this.list.handleInput();
      }

   }

   public final void onBack() {
      AppController.currentScreen.scrollOffset = 0;
   }
}
