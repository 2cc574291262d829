/*
 * Shows a paged arena ranking for the guild held in the static guildInfo, one row per entry with
 * rank, name and score, followed by a pager. loadPage fetches a page, builds a new list panel and
 * adds it to widgets, so it serves both the first build and each page turn. A pager press in
 * onAction removes the old panel, then runs loadPage on a new thread behind the loading indicator.
 */
package unnamed;

import java.util.Vector;

public class GuildBattleScreen  extends MenuScreen{
	private int currentPage = 1;
	private int pageSize =10;
	private int pageCount;
	private int pageIndex;
	private Menu listPanel;
	/**
	 * Must be set before construction; its title is sent with every ranking request.
	 */
	public static GameInfo guildInfo;
	private Vector rankEntries;

	public GuildBattleScreen() {
	super();
	title = "擂台战况";
	mode = 2;
	loadPage();
	}
	/**
	 * Paging state is read from AppController's shared fields right after the fetch, and
	 * currentPage then follows the reported index.
	 */
	private void loadPage()
	{
	this.rankEntries = AppController.loadArenaRanking(currentPage, pageSize, guildInfo.title);
	this.pageCount = AppController.pageCount;
	this.pageIndex = AppController.pageIndex;
	this.currentPage = this.pageIndex;
	this.listPanel = new ItemList();
	this.listPanel.setWidth(contentWidth);
	this.listPanel.scrollable = true;
	this.listPanel.setBounds(contentX, contentY, contentWidth, contentHeight);
	int count = this.rankEntries.size();
	for(int i=0;i<count;i++)
	{   
		UserInfo item = (UserInfo)this.rankEntries.elementAt(i);
		TextAreaItem ta = new TextAreaItem(); 
		ta.width = this.listPanel.width;  
		FormContainer block = new FormContainer();
		block.indent = 5;
		block.rowGap = 2;
		block.topPadding=2;
		block.font=Utils.font;
		block.selectable = false;
		ta.attachItem(block); 
		block.addLine(item.rank+". " + item.userName,0);   
		block.addLine("分数:" + item.score, 0);
		block.active = false; 
		block.select(0);
		ta.attachItem(block);   
		this.listPanel.append(ta);
		ta.attachItem(block);
	}       
	if (this.rankEntries.size() == 0) {
		this.listPanel.append(Utils.createEmptyItem(this.listPanel.width, (byte)(width/40)));
	} else {
		Utils.addPager(this.listPanel, width, pageCount, pageIndex);   
	}
	addItem(this.listPanel); 
	this.listPanel.active = true;
	this.listPanel.refresh();
	}
	public final void handleKey()
	{
	super.handleKey();
	if (this.listPanel.active) { 
		this.listPanel.handleInput();
	}  
	} 
	public final void onAction(Object comp, int selectIndex)
	{
	 super.onAction(comp, selectIndex);	
	if (comp == this.listPanel && this.listPanel.getSelected().type == 1) {
		FormContainer pager = ((TextAreaItem)this.listPanel.getSelected()).textItem;
		// The previous-page link subtracts one and any other link adds one; from page 2, previous
		// gives page 1.
		this.currentPage += ((Component)pager.focusables.elementAt(pager.selectedIndex)).text.equals("上一页") ? -1 : 1;
		this.widgets.removeElement(this.listPanel);
		AppController.showLoading();
		new Thread() {
			public void run() {
				loadPage();
				AppController.finishReload();
			}
		}.start();
	}
	}
	public final void onBack()
	{
    AppController.navigator.nextScreen = 3;
	}
}
