package unnamed;

interface Colors {
	int colorSlot0 = Config.getInstance().getCurrentModel()[0];
	int colorSlot1 = Config.getInstance().getCurrentModel()[1];
	int colorSlot2 = Config.getInstance().getCurrentModel()[2];
	int colorSlot3 = Config.getInstance().getCurrentModel()[3];
	int colorSlot4 = Config.getInstance().getCurrentModel()[4];
	int colorSlot5 = Config.getInstance().getCurrentModel()[5];
	int colorSlot6 = Config.getInstance().getCurrentModel()[6];
	int colorSlot7 = Config.getInstance().getCurrentModel()[7];
	int colorSlot8 = Config.getInstance().getCurrentModel()[8];
}
