/*
 * A list entry that wraps its text into lines and paints itself in a style chosen by its type
 * byte. Types 0 and 1 are filled bands, type 2 is multi-line text, and types 3 and 4 are boxed
 * single lines. paint relies on the height set by layoutLines, and type 4 draws lines[1], which
 * only layoutLines fills.
 */
package activation;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

final class ListItem extends Object implements Component{
	/**
	 * The raw text goes in lines[0] until layoutLines replaces it.
	 */
	protected ListItem( byte itemType, String text ){
		this.type = itemType;
		this.lines[ 0 ] = text;
	}
	
	/** 按条目类型绘制条目 */
	protected final void paint( Graphics g, int scroll, int itemWidth, boolean selected, boolean onFocus )
	{
		switch( this.type )
		{
			default:
				break;

			// The bands of types 0 and 1 are inset by one pixel at the top and bottom, which
			// leaves a gap between adjacent items.
			case 0:
				g.setColor( 192, 0, 0 );
				g.fillRect( 2, this.top - scroll + 1, itemWidth, this.height - 2 );
				
				g.setColor( 16777215 );
				g.drawString( this.lines[ 0 ], 2, this.top - scroll + 2, 0 );
				break;
	
			case 1: 
				g.setColor( selected ? 16312377 : 12500670 );
				g.fillRect( 2, this.top - scroll + 1, itemWidth, this.height - 2 );
				
				g.setColor( 0 );
				g.drawString( this.lines[ 0 ], 2 + (itemWidth >> 1), this.top - scroll + 2, Graphics.TOP|Graphics.HCENTER  );
				break;
	
			case 2:
				// Each line is drawn one small-font line lower by reducing the local scroll copy,
				// and drawing stops at the first null entry; foreground and background colors swap
				// when onFocus is set.
				for (int i = 0; i < this.lines.length; i++) {
					if(this.lines[i] == null)
						break;
					TextRenderer.drawText( g, this.lines[i], 2, this.top - scroll + 2, 
										onFocus ? 0 : 0xffffff, onFocus ? 0xffffff : 0, onFocus );
					scroll -= TextRenderer.getMetrics()[ Font.SIZE_SMALL ];
				}
				break;
	
			// Type 4 shows the shortened copy in lines[1], while type 3 shows the full text in
			// lines[0].
			case 4:
				g.setColor( selected ? 16312377 : 16777215 );
				
				g.fillRect(  2, this.top - scroll, itemWidth, this.height );

				g.setColor( 0 );
				g.drawRect( 2, this.top - scroll, itemWidth, this.height );
				g.setColor( 0 );
				
				g.drawString( this.lines[ 1 ], 4, this.top - scroll + 2, 0 );
				break;
		case 3: 
			g.setColor( selected ? 16312377 : 16777215 );
			
			g.fillRect(  2, this.top - scroll, itemWidth, this.height );

			g.setColor( 0 );
			g.drawRect( 2, this.top - scroll, itemWidth, this.height );
			g.setColor( 0 );
			
			g.drawString( this.lines[ 0 ], 4, this.top - scroll + 2, 0 );
			break;
		}
	}
	
	/** 条目的显示文字，按行保存 */
	String lines[] = new String[200];
	/** 条目类型 */
	byte type;
	/** 条目的顶部 y 坐标和高度 */
	int top, height;
	/** true If this item has been measured, false otherwise. */
	private boolean measured = false;
	int index = -1;
	TextBox textBox;
	final Command okCommand = new Command( "\u786e\u5b9a", Command.OK, 1 );

	/**
	 * Wraps the text of this item into lines no wider than the given width.
	 * 
	 * @param width the max text width
	 * @return the height of this item
	 */
	protected final int layoutLines( int width )
	{
		// The result is cached after the first call, so a later change of width has no effect.
		if (this.measured) { return this.height; }
		this.measured = true;
		// These types are one small-font line high whatever the width.
		if (this.type == 3 || this.type == 4 ) {
			// single-line items keep the shortened text in lines[1]
			this.lines[1] = TextRenderer.shorten( this.lines[0] );
			return this.height = TextRenderer.getMetrics()[ Font.SIZE_SMALL ];
		}
		int maxWidth = width;
		int lineWidth = 0; 
		int lineCount = 0;
		
		String text = this.lines[0];
		
		// The text was copied out above because clearing the array also wipes lines[0].
		for (int i = 0; i < this.lines.length; i++) {
			this.lines[i] = null;
		}
		
		int length = text.length();
		char[] textChars = text.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for ( int i = 0; i < length; i++ )
		{
			char c = textChars[ i ];
			// A newline always closes the current line, even an empty one, so "a\n\nb" gives three
			// lines with an empty one in the middle.
			if ( c == '\n' )
			{
				lineWidth = 0;
				this.lines[ lineCount++ ] = buffer.toString();
				buffer.setLength(0);
			} else {
				int charWidth = TextRenderer.font.charWidth( c );
				lineWidth += charWidth;
				// Example: with a width of 20 and every character 8 wide, "abc" reaches 8 and 16
				// for a and b, then 24 for c, which exceeds 20. So "ab" becomes a line, and the
				// next line starts at 8 with c.
				if (lineWidth <= maxWidth) {
					buffer.append(c);
				} else  {
					// wrap line:
					lineWidth = charWidth;
					{
						this.lines[ lineCount++ ] = buffer.toString();
						buffer.setLength(0);
					}
					buffer.append(c);
				} 
			}
		}
		if (buffer.length() > 0){
			this.lines[ lineCount++ ] = buffer.toString();
			buffer.setLength(0);
		}
		// Empty text still yields one empty line, so the height is never less than one line
		// height.
		if (lineCount == 0){
			lineCount = 1;
			this.lines[ 0 ] = "";
		}
		return this.height = lineCount * TextRenderer.getMetrics()[ Font.SIZE_SMALL ];
	}
}
