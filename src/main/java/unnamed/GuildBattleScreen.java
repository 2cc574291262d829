package unnamed;

import java.util.Vector;

public class GuildBattleScreen  extends MenuScreen{
	private int currentPage = 1;
	private int pageSize =10;
	private int listY;
	private int listHeight;
	private Menu listPanel;
	public static GameInfo guildInfo;
	private Vector rankEntries;

	public GuildBattleScreen() {
	super();
	title = "擂台战况";
	mode = 2;
	this.rankEntries = AppController.loadArenaRanking(currentPage, pageSize, guildInfo.title);
	this.listY = AppController.pageCount;
	this.listHeight = AppController.pageIndex;
	this.currentPage = this.listHeight;
	this.listPanel = new ItemList();
	this.listPanel.setWidth(areaWidth);
	this.listPanel.scrollable = true;
	this.listPanel.setBounds(areaX, areaY, areaWidth, areaHeight);
	int count = this.rankEntries.size();
	for(int i=0;i<count;i++)
	{   
		UserInfo item = (UserInfo)this.rankEntries.elementAt(i);
		TextAreaItem ta = new TextAreaItem(); 
		ta.width = this.listPanel.width;  
		FormContainer block = new FormContainer();
		block.lineGap = 5;
		block.bottomPadding = 2;
		block.topPadding=2;
		block.font=Utils.font;
		block.selectable = false;
		ta.setForm(block); 
		String userName = item.rank+". " + item.userName;
		block.addText(userName,0);   
		block.addText("分数:" + item.score, 0);
		block.focused = false; 
		block.select(0);
		ta.setForm(block);   
		this.listPanel.append(ta);
		ta.setForm(block);
	}       
	if (this.rankEntries.size() == 0) {
		this.listPanel.append(Utils.createEmptyItem(this.listPanel.width, (byte)(width/40)));
	} else {
		Utils.addPager(this.listPanel, width, listY, listHeight);   
	}
	addItem(this.listPanel); 
	this.listPanel.focused = true;
	this.listPanel.initFocus();
	}
	public final void handleKey()
	{
	super.handleKey();
	if (this.listPanel.focused) { 
		this.listPanel.handleKey();
	}  
	} 
	public final void onAction(Object comp, int selectIndex)
	{
	 super.onAction(comp, selectIndex);	
	}
	public final void onBack()
	{
    AppController.canvas.screenId = 3;
	}
}
