/*
 * Game entry point that builds its menu screens and loads the static data tables. The constructor
 * passes four option labels to setParams, creates the stage through setSoundEnabled, then calls
 * clearWorld. initialize constructs the loader objects first and then runs their loading calls.
 */
package sky.Cmidlet;

import app.game.base.GameBase;

import unnamed.GameConfigLoader;
import unnamed.GuideLoader;
import unnamed.ItemDataTable;
import unnamed.MainMenuScreen2;
import unnamed.MainMenuScreen3;
import unnamed.SkillDataLoader;

public class KMidlet extends GameBase {
	public KMidlet() {
		setParams(new String[] { "关", "小", "中", "大" });
		setSoundEnabled(true);
		clearWorld();
	}

	@Override
	public final void setSoundEnabled(boolean soundEnabled) {
		// A call while stage is already set prints a stack trace and keeps the existing stage.
		if (stage != null) {
			try {
				throw new Exception("MENU加载出错！！！");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		if (stage == null)
			stage = new MainMenuScreen2(this, soundEnabled);
	}

	@Override
	public final void setPaused(boolean paused) {
		// Same guard as setSoundEnabled, applied to world.
		if (world != null) {
			try {
				throw new Exception("MAIN加载出错！！！");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		if (world == null)
			world = new MainMenuScreen3(this, paused);
	}

	@Override
	public final void initialize() {
		new GameConfigLoader().init();
		new GuideLoader();
		new ItemDataTable();
		SkillDataLoader skillDataLoader = new SkillDataLoader();
		GuideLoader.loadGuideText();
		ItemDataTable.populate();
		skillDataLoader.loadAll();
	}
}
