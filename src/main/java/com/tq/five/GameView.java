package com.tq.five;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.uuapps.play.fivechess.R;

public class GameView extends View  {

	public int  undoCount = 0, hintCount = 0, moveCount = 0; 
	private static final int CELL_COUNT = 15;// 一行15个格子
	public static int spareCount;
	GameSettings settings;
	public static int modeHuman = 1, modeComputer = 2, modeNetwork = 3; // 模式
	public static int imageSize = 40;
	private static int screenWidth = ScreenSize.width;
	private static int screenHeight = ScreenSize.height;
	private static float padding = screenWidth / 14.0F / 2.0F;
	// 顶端padding
	private static float paddingTop = screenHeight / 14.0F / 2.0F;// 从上边到第一行的距离
	// 格子长宽
	private static float cellHeight = (screenHeight - padding * 2) / 14.0F;
	private static float cellWidth = (screenWidth - padding * 2) / 14.0F;

	// 格子大小
	private static float cellSize;

	public static Bitmap[][] chessImages = new Bitmap[3][4];

	public float lineStartX;
	public float lineStartY;
	public float lineEndX;
	public float lineEndY;

	public static int soundOn = 0, musicOn = 0, restartPressed = 0,
			undoPressed = 0, hintPressed = 0, heroPressed = 0;
	RectF boardRect;
	public static int skinIndex = 0;// 棋子皮肤
	Bitmap boardBitmap, restartBitmap, heroBitmap, hintBitmap, undoBitmap,
			soundBitmap, musicBitmap;

	Bitmap restartBrightBitmap, heroBrightBitmap, hintBrightBitmap,
			undoBrightBitmap, soundBrightBitmap, musicBrightBitmap;
	Paint textPaint, blackPaint, labelPaint;

	private static float paddingLeft = screenWidth / 14.0F / 2.0F;

	// 棋盘边界
	public float boardLeft;
	public float boardTop;
	public float boardRight;
	public float boardBottom;
	public int stepState;
	public int bottomInset;
	public GameView(Context c, AttributeSet a) {
		super(c, a);
		
	}
	
	int turnIndex;// 落子索引index
	int touchRow, touchCol;// 座标
	private static final int W = 15;
	private static final int H = 15;

	private int[][] pointBoard = new int[W][H];
	private ChessPiece[][] board = new ChessPiece[W][H];// 棋盘数据
	private ChessPiece[][] hintBoard = new ChessPiece[W][H];// 提示棋盘数据

	private boolean gameOver = false;

	private Context context = null;
	public ChessPiece currentColor = ChessPiece.WHITE;// 当前颜色
	public ChessPiece playerColor = ChessPiece.BLACK;// 玩家颜色

	List<ChessMove> moveHistory = new ArrayList<ChessMove>();
	List<ChessMove> highlightList = new ArrayList<ChessMove>();
	public boolean hintPending = false;

	private MusicService musicService;
	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder iBinder) {
			MusicService.MusicBinder binder = (MusicService.MusicBinder) iBinder;
			musicService = binder.getService();
		}

		public void onServiceDisconnected(ComponentName arg0) {
			musicService = null;
		}
	};

	int[] hintPosition = new int[2];
	int[][] weightMap = new int[CELL_COUNT][CELL_COUNT];
	char[][] pieceMap = new char[CELL_COUNT][CELL_COUNT];
	byte currentPlayer = 0;

	Point iconPosition = new Point();
	// 图标按钮大小
	Point buttonSize = new Point();
	Point soundPosition = new Point();
	Point musicPosition = new Point();
	Point restartPosition = new Point();

	Point undoPosition = new Point();
	Point hintButtonPosition = new Point();

	Point heroPosition = new Point();

	public int firstMoveDone = 0;
	Bitmap scaledBitmap;
	public boolean touchEnabled = true;
	public void restartGame() {
		System.out.println("playerType=" + playerColor);
		moveHistory.clear();
		resetBoard();
		firstMoveDone = 0;
		gameOver = false;
		// 二人对弈时重置落子索引
		if (WelcomeActivity.viewType == 0) {
			turnIndex = 0;
		}
	}

	// 刷新View
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画背景
		canvas.drawBitmap(MainActivity.backgroundBitmap, 0, 0, null);
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
		textPaint.setTextSize(35);// 字体大小
		textPaint.setColor(Color.WHITE);

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
		labelPaint.setTextSize(35);// 字体大小
		labelPaint.setColor(Color.WHITE);
		// 音频按钮
		if (WelcomeActivity.isplay) {
			if (soundOn == 0) {
				// 音响按钮
				canvas.drawBitmap(soundBitmap, soundPosition.x, soundPosition.y,
						blackPaint);
			} else {
				canvas.drawBitmap(soundBrightBitmap, soundPosition.x,
						soundPosition.y, blackPaint);
			}
		} else {
			// 不显示音频
			canvas.drawBitmap(soundBitmap, soundPosition.x, soundPosition.y,
					blackPaint);
		}
		// 音乐按钮
		if (WelcomeActivity.isplay) {
			if (musicOn == 0) {
				canvas.drawBitmap(musicBitmap, musicPosition.x, musicPosition.y,
						blackPaint);
			} else {
				canvas.drawBitmap(musicBrightBitmap, musicPosition.x,
						musicPosition.y, blackPaint);
			}
		} else {
			canvas.drawBitmap(musicBitmap, musicPosition.x, musicPosition.y,
					blackPaint);
		}
		// 重新开始按钮
		if (restartPressed == 0) {
			canvas.drawBitmap(restartBitmap, restartPosition.x,
					restartPosition.y, blackPaint);
		} else if (restartPressed == 1) {
			restartPressed = 0;
			canvas.drawBitmap(restartBrightBitmap, restartPosition.x,
					restartPosition.y, blackPaint);
		}
		// 悔棋按钮
		if (undoPressed == 0) {
			canvas.drawBitmap(undoBitmap, undoPosition.x, undoPosition.y,
					blackPaint);
		} else if (undoPressed == 1) {
			canvas.drawBitmap(undoBrightBitmap, undoPosition.x, undoPosition.y,
					blackPaint);
		}

		//只有人机对战时才有提示
		if (WelcomeActivity.viewType == 1) 
		{
		// 提示按钮
		if (hintPressed == 0) {
			canvas.drawBitmap(hintBitmap, hintButtonPosition.x, hintButtonPosition.y,
					blackPaint);
		} else if (hintPressed == 1) {
			canvas.drawBitmap(hintBrightBitmap, hintButtonPosition.x,
					hintButtonPosition.y, blackPaint);
		}
		}
		
		// 英雄按钮
		if (heroPressed == 0) {
			canvas.drawBitmap(heroBitmap, heroPosition.x, heroPosition.y,
					blackPaint);
		} else if (heroPressed == 1) {
			canvas.drawBitmap(heroBrightBitmap, heroPosition.x, heroPosition.y,
					blackPaint);
		}

		// 画棋盘
		canvas.drawBitmap(boardBitmap, null, boardRect, blackPaint);
		// 电脑先走
		if (WelcomeActivity.whofirst == 1 && firstMoveDone == 0
				&& WelcomeActivity.viewType == 1) {
			firstMoveDone = 1;
			currentPlayer = 0;
			pieceMap[7][7] = (char) (currentPlayer + 1);
			
			WelcomeActivity.uiinstance.Judge(7, 7, weightMap, pieceMap[7][7]);
			
			ChessMove move = new ChessMove(7, 7,
					currentColor);
			board[7][7] = currentColor;
			// 加入落子步骤
			moveHistory.add(move);
		}
		for (int c = 0; c < CELL_COUNT; c++) {

			for (int r = 0; r < CELL_COUNT; r++) {

				if (hintPending && hintBoard[c][r] == playerColor) {
					if (WelcomeActivity.whofirst == 1) {
						canvas.drawBitmap(chessImages[skinIndex][2], c
								* cellSize + paddingLeft - cellSize / 2, r
								* cellSize + paddingTop - cellSize / 2,
								blackPaint);
					} else {
						canvas.drawBitmap(chessImages[skinIndex][3], c
								* cellSize + paddingLeft - cellSize / 2, r
								* cellSize + paddingTop - cellSize / 2,
								blackPaint);
					}

					hintPending = false;
					hintBoard[c][r] = ChessPiece.NONE;
				}
				if (board[c][r] != ChessPiece.NONE) {
					// 画黑棋子
					if (board[c][r] == ChessPiece.BLACK) {
						canvas.drawBitmap(chessImages[skinIndex][0], c
								* cellSize + paddingLeft - cellSize / 2, r
								* cellSize + paddingTop - cellSize / 2,
								blackPaint);
					} else if (board[c][r] == ChessPiece.WHITE) {
						// 画白棋子
						canvas.drawBitmap(chessImages[skinIndex][1], c
								* cellSize + paddingLeft - cellSize / 2, r
								* cellSize + paddingTop - cellSize / 2,
								blackPaint);
					}
				}
			}
		}
		// 标出最近一步落子

		if (highlightList.size() > 0) {
			
			ChessMove move = highlightList.get(0);
			
			if (board[move.getRow()][move.getCol()] == ChessPiece.WHITE) {
				System.out.println("WHITE==group=" + skinIndex + "col=2");
				canvas.drawBitmap(chessImages[skinIndex][2], move.getRow()
						* cellSize + paddingLeft - cellSize / 2, move.getCol()
						* cellSize + paddingTop - cellSize / 2, blackPaint);

				// 清空列表
				highlightList.clear();
			}
			if (board[move.getRow()][move.getCol()] == ChessPiece.BLACK) {
				System.out.println("BLACK==group=" + skinIndex + "col=2");
				canvas.drawBitmap(chessImages[skinIndex][3], move.getRow()
						* cellSize + paddingLeft - cellSize / 2, move.getCol()
						* cellSize + paddingTop - cellSize / 2, blackPaint);

				// 清空列表
				highlightList.clear();
			}
		}
		// 如果游戏结束,显示连线
		if (gameOver) {
			Paint mPaint = new Paint();
			mPaint.setStrokeWidth(10);
			mPaint.setColor(Color.RED);

			canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, mPaint);
		}
	}

	// 触摸事件：按钮和落子
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (!touchEnabled) {
			return super.onTouchEvent(event);
		}
		touchRow = Math.round((x - paddingLeft) / cellSize);
		touchCol = Math.round((y - paddingTop) / cellSize);
		// 音效按钮
		if (x >= soundPosition.x && x < soundPosition.x + soundBitmap.getWidth()
				&& y >= soundPosition.y && y <= soundPosition.y + soundBitmap.getHeight()) {
			if (soundOn == 1) {
				soundOn = 0;
			} else {
				soundOn = 1;
				WelcomeActivity.isplay = true;
			}
			if (musicOn == 0 && soundOn == 0) {
				WelcomeActivity.isplay = false;
			}
			System.out.println("\u4fdd\u5b58\u58f0\u97f3" + WelcomeActivity.isplay);
			settings.saveSoundState();
			postInvalidate();
			return false;
		}
		// 背景音乐按钮
		if (x >= musicPosition.x && x < musicPosition.x + musicBitmap.getWidth()
				&& y >= musicPosition.y && y <= musicPosition.y + musicBitmap.getHeight()) {
			System.out.println("beijing=" + WelcomeActivity.isplay);
			if (musicOn == 1) {
				musicOn = 0;
				SoundManager.getInstance(getContext()).stopMusic();
			} else {
				musicOn = 1;
				WelcomeActivity.isplay = true;
				SoundManager.getInstance(getContext()).playMusic();
			}
			if (musicOn == 0 && soundOn == 0) {
				WelcomeActivity.isplay = false;
			}
			System.out.println("\u4fdd\u5b58\u58f0\u97f3" + WelcomeActivity.isplay);
			settings.saveSoundState();
			postInvalidate();
			return false;
		}
		// 重新开始按钮
		if (x >= restartPosition.x && x < restartPosition.x + restartBitmap.getWidth()
				&& y >= restartPosition.y && y <= restartPosition.y + restartBitmap.getHeight()) {
			restartPressed = 1;
			postInvalidate();
			Dialog dialog = createMessageDialog(context, R.style.MyDialog, 0,
					"\u4f60\u786e\u5b9a\u8981\u91cd\u65b0\u5f00\u59cb\u5417\uff1f",
					R.layout.dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			return false;
		}
		// 悔棋按钮
		if (x >= undoPosition.x && x < undoPosition.x + undoBitmap.getWidth()
				&& y >= undoPosition.y && y <= undoPosition.y + undoBitmap.getHeight()) {
			undoPressed = 1;
			hintPressed = 0;
			undo();
			return false;
		}
		// 提示按钮
		if (x >= hintButtonPosition.x && x < hintButtonPosition.x + hintBitmap.getWidth()
				&& y >= hintButtonPosition.y && y <= hintButtonPosition.y + hintBitmap.getHeight()) {
			hint();
			undoPressed = 0;
			hintPressed = 1;
			return false;
		}
		// 英雄榜按钮
		if (x >= heroPosition.x && x < heroPosition.x + heroBitmap.getWidth()
				&& y >= heroPosition.y && y <= heroPosition.y + heroBitmap.getHeight()) {
			createSkillDialog(getContext(), R.style.MyDialog, 5).show();
			heroPressed = 1;
			postInvalidate();
			return false;
		}
		// 棋盘落子
		if (touchRow >= 0 && touchRow < CELL_COUNT && touchCol >= 0 && touchCol < CELL_COUNT) {
			restartPressed = 0;
			undoPressed = 0;
			hintPressed = 0;
			heroPressed = 0;
			if (!gameOver) {
				int viewType = WelcomeActivity.viewType;
				String s = "\u767d\u68cb";
				if (viewType == 1) {
					currentPlayer = 1;
					System.out.println("======r====" + touchRow);
					System.out.println("======c====" + touchCol);
					if (board[touchRow][touchCol] == ChessPiece.NONE) {
						pieceMap[touchRow][touchCol] = (char) (currentPlayer + 1);
						WelcomeActivity.uiinstance.Judge(touchRow, touchCol, weightMap,
								pieceMap[touchRow][touchCol]);
						board[touchRow][touchCol] = playerColor;
						moveCount++;
						ChessMove move = new ChessMove(touchRow, touchCol, playerColor);
						moveHistory.add(move);
						if (soundOn == 1) {
							SoundManager.playSound(context, 1);
						}
						if (checkWin(touchRow, touchCol)) {
							if (playerColor != ChessPiece.WHITE) {
								s = "\u9ed1\u68cb";
							}
							if (soundOn == 1) {
								SoundManager.playWinSound(context, s);
							}
							gameOver = true;
							String msg = s + "\u73a9\u5bb6\u80dc\u5229,\u5171\u4e0b" + moveCount
									+ "\u624b\n\u6094\u68cb" + undoCount + "\u6b65,\u63d0\u793a"
									+ hintCount + "\u6b65\n";
							if (shouldSave(WelcomeActivity.skill, moveCount)) {
								Dialog dialog = createEditDialog(context, R.style.MyDialog, 5,
										WelcomeActivity.skill, moveCount, "");
								dialog.setCanceledOnTouchOutside(false);
								dialog.show();
							} else {
								messageDialog = createMessageDialog(context, R.style.MyDialog, 0,
										msg, R.layout.dialogagain);
								messageDialog.setCanceledOnTouchOutside(false);
								messageDialog.show();
							}
							touchEnabled = true;
						}
						// 电脑延时落子
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The player's stone has ended the game: the computer does not answer.
								if (gameOver) {
									touchEnabled = true;
									return;
								}
								currentPlayer = 1;
								WelcomeActivity.uiinstance.UrgentPoint(currentPlayer, hintPosition);
								touchRow = hintPosition[0];
								touchCol = hintPosition[1];
								System.out.println("new r=" + touchRow);
								System.out.println("new c=" + touchCol);
								// -1, -1: no point is left, the draw below.
								if (touchRow != -1) {
									pieceMap[touchRow][touchCol] = '\u0001';
									WelcomeActivity.uiinstance.Judge(touchRow, touchCol, weightMap,
											pieceMap[touchRow][touchCol]);
									ChessMove cpuMove = new ChessMove(touchRow, touchCol, currentColor);
									board[touchRow][touchCol] = currentColor;
									moveCount++;
									moveHistory.add(cpuMove);
									stepState = 2;
									highlightList.clear();
									highlightList.add(cpuMove);
									if (soundOn == 1) {
										SoundManager.playSound(context, 1);
									}
								}
								if (!gameOver) {
									if (checkWin(touchRow, touchCol)) {
										if (touchRow != -1 && touchCol != -1) {
											String color;
											if (currentColor == ChessPiece.WHITE) {
												color = "\u767d\u68cb";
											} else {
												color = "\u9ed1\u68cb";
											}
											String comment;
											if (moveCount < 20) {
												comment = context.getResources().getString(R.string.bad_msg);
											} else {
												comment = context.getResources().getString(R.string.more_msg);
											}
											if (soundOn == 1) {
												SoundManager.playWinSound(context, color);
											}
											gameOver = true;
											// 长评语分两行显示
											String wrapped = comment.length() > 10
													? comment.substring(0, 10) + "\n"
															+ comment.substring(11, comment.length())
													: comment;
											String msg = color + "\u73a9\u5bb6\u80dc\u5229,\u5171\u4e0b"
													+ moveCount + "\u624b\n\u6094\u68cb" + undoCount
													+ "\u6b65,\u63d0\u793a" + hintCount + "\u6b65\n" + wrapped;
											messageDialog = createMessageDialog(context, R.style.MyDialog,
													0, msg, R.layout.dialogagain);
											messageDialog.setCanceledOnTouchOutside(false);
											messageDialog.show();
										}
									}
									// 无处落子，平局
									if (touchRow == -1 && touchCol == -1) {
										String msg = new StringBuilder()
												.append("\u5e73\u5c40\uff01\u4f60\u6211\u52bf\u5747\u529b\u654c\n")
												.append("\n")
												.append("\u65a4\u516b\u4e24\uff0c\u96be\u5144\u96be\u5f1f")
												.toString();
										messageDialog = createMessageDialog(context, R.style.MyDialog, -1,
												msg, R.layout.dialogagain);
										messageDialog.setCanceledOnTouchOutside(true);
										messageDialog.show();
									}
								}
								touchEnabled = true;
								postInvalidate();
							}
						}, 700L);
						invalidate();
						touchEnabled = false;
						return super.onTouchEvent(event);
					}
				} else if (viewType == 0 && board[touchRow][touchCol] == ChessPiece.NONE) {
					if (turnIndex % 2 == 1) {
						System.out.println("i%2=1");
						playerColor = ChessPiece.WHITE;
						board[touchRow][touchCol] = playerColor;
						ChessMove move = new ChessMove(touchRow, touchCol, playerColor);
						moveHistory.add(move);
						if (soundOn == 1) {
							SoundManager.playSound(context, 1);
						}
						if (!gameOver && checkWin(touchRow, touchCol)) {
							String color;
							if (playerColor == ChessPiece.WHITE) {
								color = "\u767d\u68cb";
							} else {
								color = "\u9ed1\u68cb";
							}
							if (soundOn == 1) {
								SoundManager.playWinSound(context, color);
							}
							gameOver = true;
							invalidate();
							String msg = color + "\u73a9\u5bb6\u80dc\u5229";
							messageDialog = createMessageDialog(context, R.style.MyDialog, 0, msg,
									R.layout.dialogagain);
							messageDialog.setCanceledOnTouchOutside(true);
							messageDialog.show();
						}
					}
					if (turnIndex % 2 == 0) {
						System.out.println("i%2=0");
						currentColor = ChessPiece.BLACK;
						ChessMove move = new ChessMove(touchRow, touchCol, currentColor);
						board[touchRow][touchCol] = currentColor;
						moveHistory.add(move);
						if (soundOn == 1) {
							SoundManager.playSound(context, 1);
						}
						if (!gameOver && checkWin(touchRow, touchCol)) {
							if (currentColor != ChessPiece.WHITE) {
								s = "\u9ed1\u68cb";
							}
							if (soundOn == 1) {
								SoundManager.playWinSound(context, s);
							}
							gameOver = true;
							invalidate();
							String msg = s + "\u73a9\u5bb6\u80dc\u5229";
							messageDialog = createMessageDialog(context, R.style.MyDialog, 0, msg,
									R.layout.dialogagain);
							messageDialog.setCanceledOnTouchOutside(true);
							messageDialog.show();
						}
					}
					turnIndex++;
					System.out.println("backlist==" + moveHistory.size());
				}
			} else {
				messageDialog = createMessageDialog(context, R.style.MyDialog, 0,
						"\u6e38\u620f\u5df2\u7ed3\u675f,\u662f\u5426\u518d\u6765\u4e00\u5c40",
						R.layout.dialogagain);
				messageDialog.setCanceledOnTouchOutside(true);
				if (!messageDialog.isShowing()) {
					messageDialog.show();
				}
			}
			invalidate();
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * setup Window size 
	 * */
	public void setup(Context c, int w, int h) {
		this.context = c;
		// 获取音频保存状态
		settings = new GameSettings(context);
		// 加载保存
		settings.load();
		soundOn = GameSettings.soundOn;
		musicOn = GameSettings.musicOn;
		// 得到音响保存状态
		System.out.println("获得声音保存状态" + soundOn);
		System.out.println("获得声音保存状态" + musicOn);
		if (!WelcomeActivity.isplay) {
			soundOn = 0;
			musicOn = 0;
		}
		System.out.println("获取宽screenWidth" + screenWidth);
		System.out.println("获取宽" + w);
		screenWidth = w;
		screenHeight = h;
	
		paddingLeft = screenWidth / 14 / 2;

		// 從上邊到第一行的距離
		paddingTop = screenHeight / 14 / 2;
		padding = paddingLeft < paddingTop ? paddingLeft : paddingTop;
		System.out.println("PADDING_LEFT=" + paddingLeft);
		System.out.println("PADDING_TOP=" + paddingTop);
		System.out.println("PADDING=" + padding);
		System.out.println("(screenHeight - PADDING * 2)="
				+ (screenHeight - padding * 2));
		System.out.println("(screenHeight - PADDING * 2)=" + 14);
		cellHeight = (screenHeight - padding * 2) / 14;
		cellWidth = (screenWidth - padding * 2) / 14;

		cellSize = cellHeight > cellWidth ? cellWidth : cellHeight;
		paddingLeft = (screenWidth - cellSize * 14) / 2;
		paddingTop = (screenHeight - cellSize * 14) / 2;
		// 加载棋盘图片
		boardBitmap = loadBitmap("chess.dmt");
		soundBitmap = loadBitmap("yinxiao.dmt");
		musicBitmap = loadBitmap("bgmusic.dmt");
		restartBitmap = loadBitmap("restart.dmt");
		undoBitmap = loadBitmap("huiqi.dmt");
		hintBitmap = loadBitmap("tishi.dmt");
		heroBitmap = loadBitmap("hero.dmt");

		soundBrightBitmap = loadBitmap("yinxiaobright.dmt");
		musicBrightBitmap = loadBitmap("bgmusicbright.dmt");
		restartBrightBitmap = loadBitmap("restartbright.dmt");
		undoBrightBitmap = loadBitmap("huiqibright.dmt");
		hintBrightBitmap = loadBitmap("tishibright.dmt");
		heroBrightBitmap = loadBitmap("herobright.dmt");

		float tmpWidth = screenWidth - cellSize / 2 * 2;
		float stateWidth = tmpWidth / 3;
		iconPosition.x = (int) (tmpWidth / 2 - cellSize / 2);
		iconPosition.y = iconPosition.x / 4;
		buttonSize.x = (int) stateWidth;
		buttonSize.y = (int) (buttonSize.x / 3);
		// 缩放按钮大小动态适应屏幕
		soundBitmap = Bitmap.createScaledBitmap(soundBitmap, buttonSize.x,
				buttonSize.y, true);
		soundBrightBitmap = Bitmap.createScaledBitmap(soundBrightBitmap,
				buttonSize.x, buttonSize.y, true);
		musicBitmap = Bitmap.createScaledBitmap(musicBitmap, buttonSize.x,
				buttonSize.y, true);
		musicBrightBitmap = Bitmap.createScaledBitmap(musicBrightBitmap,
				buttonSize.x, buttonSize.y, true);
		restartBitmap = Bitmap.createScaledBitmap(restartBitmap, buttonSize.x,
				buttonSize.y, true);
		restartBrightBitmap = Bitmap.createScaledBitmap(restartBrightBitmap,
				buttonSize.x, buttonSize.y, true);
		undoBitmap = Bitmap.createScaledBitmap(undoBitmap, buttonSize.x,
				buttonSize.y, true);
		hintBitmap = Bitmap.createScaledBitmap(hintBitmap, buttonSize.x,
				buttonSize.y, true);
		heroBitmap = Bitmap.createScaledBitmap(heroBitmap, buttonSize.x,
				buttonSize.y, true);
		undoBrightBitmap = Bitmap.createScaledBitmap(undoBrightBitmap,
				buttonSize.x, buttonSize.y, true);
		hintBrightBitmap = Bitmap.createScaledBitmap(hintBrightBitmap,
				buttonSize.x, buttonSize.y, true);
		heroBrightBitmap = Bitmap.createScaledBitmap(heroBrightBitmap,
				buttonSize.x, buttonSize.y, true);
		imageSize = (int) cellSize;

		// 棋盘边界
		boardLeft = paddingLeft + cellSize * 0;
		boardTop = paddingTop + cellSize * 0;
		boardRight = paddingLeft + cellSize * 14;
		boardBottom = paddingTop + cellSize * 14;
		boardRect = new RectF(boardLeft - 15, boardTop - 15, boardRight + 15,
				boardBottom + 15);
		System.out.println("rectf.top=" + boardRect.top);
		// 游戏状态按钮位置初始化

		// 按钮放置在界面上方
		soundPosition.set((int) cellSize / 2, (int) paddingTop / 2
				- soundBrightBitmap.getHeight() / 2);
		musicPosition.set((int) (cellSize / 2 + stateWidth),
				(int) paddingTop / 2 - soundBrightBitmap.getHeight() / 2);
		restartPosition.set((int) (cellSize / 2 + stateWidth + stateWidth),
				(int) paddingTop / 2 - soundBrightBitmap.getHeight() / 2);
		// 下边的按钮位置
		undoPosition.set(
				(int) cellSize / 2,
				(int) (screenHeight
						- paddingTop / 2
						- undoBitmap.getHeight() / 2
						- bottomInset / 2 - undoBitmap.getHeight() / 5));
		hintButtonPosition.set(
				(int) (cellSize / 2 + stateWidth),
				(int) (screenHeight
						- paddingTop / 2
						- hintBitmap.getHeight() / 2
						- bottomInset / 2 - undoBitmap.getHeight() / 5));
		heroPosition
				.set((int) (cellSize / 2 + stateWidth + stateWidth),
						(int) (screenHeight
								- paddingTop / 2
								- heroBitmap.getHeight() / 2
								- bottomInset / 2 - undoBitmap
								.getHeight() / 5));
		// 重置棋盘
		resetBoard();
		// 创建信息对话框
		messageDialog = createMessageDialog(context, R.style.MyDialog, 0, "",
				R.layout.dialogagain);
	}
	
	
	

	/**
	 * 初始化重置棋盘数据
	 */
	public void resetBoard() {
		WelcomeActivity.uiinstance.GetChess();

		for (int c = 0; c < CELL_COUNT; c++) {
			for (int r = 0; r < CELL_COUNT; r++) {
				board[c][r] = ChessPiece.NONE;
				weightMap[c][r] = 7 * 7;
			}
		}
		undoCount = 0;
		hintCount = 0;
		moveCount=0;
		invalidate();
	}
	// 读取bitmap
	Bitmap loadBitmap(String path) {
		AssetManager mngr = WelcomeActivity.uiinstance.getAssets();
		InputStream is;
		Bitmap bm = null;
		try {
			is = mngr.open(path);

			int availableCount = is.available();
			byte[] data = new byte[availableCount];
			int readCount = is.read(data, 0, availableCount);
			is.close();

			// 处理资源数据后再解码
			WelcomeActivity.uiinstance.GetPaiBytes(data, readCount);
			bm = BitmapFactory.decodeStream(new ByteArrayInputStream(data));

		}

		catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}
	public void loadChessImage(int kind, String path, int skin) {
		System.out.println("fillPointArrays=" + imageSize);
		Bitmap temp = loadBitmap(path);

		if (imageSize == 0) {
			imageSize = 40;
		}
		scaledBitmap = Bitmap.createScaledBitmap(temp, imageSize, imageSize,
				true);
		chessImages[skin][kind] = scaledBitmap;
	}

	// 检查是否赢
	public boolean checkWin(int c, int r) {
		try {
			int newC, newR;

			// 判断4条线上是否有符合条件的5个子
			ChessPiece color = board[c][r];// 获取本次落子颜色
			int count;
			// 记录每个方向下的坐标点（c,r）
			List<Integer> dirc = new ArrayList<Integer>();
			List<Integer> dirr = new ArrayList<Integer>();
			float startX, startY;
			float endX, endY;
			// 方向X
			count = 1;
			for (newC = c + 1; newC < c + 5 && newC < CELL_COUNT; newC++) {
				if (board[newC][r] == color) {
					count++;
					dirc.add(newC);
					dirr.add(r);
				} else {
					break;
				}
			}
			for (newC = c - 1; newC > c - 5 && newC >= 0; newC--) {
				if (board[newC][r] == color) {
					count++;
					dirc.add(newC);
					dirr.add(r);
				} else {
					break;
				}

			}
			// 符合条件
			if (count >= 5) {
				// 线的开始坐标和结束坐标
				int[] dir = new int[count];
				dir[0] = c;
				for (int i = 0; i < dirc.size(); i++) {
					dir[i + 1] = dirc.get(i);
				}
				endX = (CoordUtils.endOf(dir)) * cellSize + paddingLeft;
				endY = dirr.get(0) * cellSize + paddingTop;
				startX = (CoordUtils.startOf(dir)) * cellSize + paddingLeft;
				startY = dirr.get(0) * cellSize + paddingTop;
				lineStartX = startX;
				lineStartY = startY;
				lineEndX = endX;
				lineEndY = endY;
				return true;
			}
			// 清空同行上所有的点
			dirc.clear();
			dirr.clear();
			// 方向Y
			count = 1;
			for (newR = r + 1; newR < r + 5 && newR < CELL_COUNT; newR++) {
				if (board[c][newR] == color) {
					count++;
					dirc.add(c);
					dirr.add(newR);

				} else {
					break;
				}
			}
			for (newR = r - 1; newR > r - 5 && newR >= 0; newR--) {
				if (board[c][newR] == color) {
					count++;
					dirc.add(c);
					dirr.add(newR);

				} else {
					break;
				}
			}
			// 符合条件
			if (count >= 5) {
				int[] dir = new int[count];
				dir[0] = r;
				for (int i = 0; i < dirr.size(); i++) {
					dir[i + 1] = dirr.get(i);
				}
				startX = dirc.get(0) * cellSize + paddingLeft;
				startY = CoordUtils.startOf(dir) * cellSize + paddingTop;
				endX = dirc.get(0) * cellSize + paddingLeft;
				endY = CoordUtils.endOf(dir) * cellSize + paddingTop;
				lineStartX = startX;
				lineStartY = startY;
				lineEndX = endX;
				lineEndY = endY;
				return true;
			}
			// 方向\
			// 清空同行上所有的点
			dirc.clear();
			dirr.clear();

			count = 1;
			int newRR = r + 1;
			int newCC = c + 1;
			while (newCC < c + 5 && newCC < CELL_COUNT && newRR < r + 5
					&& newRR < CELL_COUNT) {

				if (board[newCC][newRR] == color) {
					count++;
					dirc.add(newCC);
					dirr.add(newRR);
				} else {
					break;
				}
				newRR++;
				newCC++;
			}

			newRR = r - 1;
			newCC = c - 1;
			while (newCC > c - 5 && newCC >= 0 && newRR > r - 5 && newRR >= 0) {

				if (board[newCC][newRR] == color) {
					count++;
					dirc.add(newCC);
					dirr.add(newRR);
				} else {
					break;
				}
				newRR--;
				newCC--;
			}
			// 符合条件
			if (count >= 5) {
				System.out.println("斜向\\");
				int[] dirX = new int[count];
				int[] dirY = new int[count];
				dirX[0] = c;
				dirY[0] = r;
				for (int i = 0; i < dirc.size(); i++) {
					dirX[i + 1] = dirc.get(i);
					dirY[i + 1] = dirr.get(i);
				}
				startX = CoordUtils.startOf(dirX) * cellSize + paddingLeft;
				startY = CoordUtils.startOf(dirY) * cellSize + paddingTop;
				endX = CoordUtils.endOf(dirX) * cellSize + paddingLeft;
				endY = CoordUtils.endOf(dirY) * cellSize + paddingTop;
				lineStartX = startX;
				lineStartY = startY;
				lineEndX = endX;
				lineEndY = endY;
				return true;
			}
			// 方向/
			// 清空同行上所有的点
			dirc.clear();
			dirr.clear();
			count = 1;
			newRR = r + 1;
			newCC = c - 1;
			while (newCC > c - 5 && newCC >= 0 && newRR < r + 5
					&& newRR < CELL_COUNT) {

				if (board[newCC][newRR] == color) {
					count++;
					dirc.add(newCC);
					dirr.add(newRR);
				} else {
					break;
				}
				newRR++;
				newCC--;
			}
			newRR = r - 1;
			newCC = c + 1;
			while (newCC < c + 5 && newCC < CELL_COUNT && newRR > r - 5
					&& newRR >= 0) {

				if (board[newCC][newRR] == color) {
					count++;
					dirc.add(newCC);
					dirr.add(newRR);
				} else {
					break;
				}
				newRR--;
				newCC++;
			}
			// 符合条件
			if (count >= 5) {
				System.out.println("斜向\\/");
				int[] dirX = new int[count];
				int[] dirY = new int[count];
				dirX[0] = c;
				dirY[0] = r;
				for (int i = 0; i < dirc.size(); i++) {
					dirX[i + 1] = dirc.get(i);
					dirY[i + 1] = dirr.get(i);
				}

				startX = CoordUtils.startOf(dirX) * cellSize + paddingLeft;
				startY = CoordUtils.endOf(dirY) * cellSize + paddingTop;
				endX = CoordUtils.endOf(dirX) * cellSize + paddingLeft;
				endY = CoordUtils.startOf(dirY) * cellSize + paddingTop;
				lineStartX = startX;
				lineStartY = startY;
				lineEndX = endX;
				lineEndY = endY;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	// 悔棋
	public void undo() {
		int backCount = moveHistory.size();
		System.out.println("已经走了多少步棋==" + backCount);
		// 如果没有游戏结束
		if (!gameOver) {
			if (WelcomeActivity.viewType == 1) {
				if (backCount >= 2) {
					undoCount++;
					ChessMove backTouch = moveHistory.get(backCount - 1);
					board[backTouch.getRow()][backTouch.getCol()] = ChessPiece.NONE;
					moveHistory.remove(backCount - 1);
					ChessMove backTouch2 = moveHistory.get(backCount - 2);
					board[backTouch2.getRow()][backTouch2.getCol()] = ChessPiece.NONE;
					moveHistory.remove(backCount - 2);
					
					WelcomeActivity.uiinstance.Undo(backTouch.getRow(),
							backTouch.getCol(),
							backTouch2.getRow(), backTouch2.getCol());
					this.postInvalidate();
				}
			}

			if (WelcomeActivity.viewType == 0) {
				if (moveHistory.size() > 0) {
					undoCount++;
					turnIndex--;
					if (turnIndex < 0) {
						turnIndex = 0;
					}
					ChessMove backTouch = moveHistory.get(backCount - 1);
					board[backTouch.getRow()][backTouch.getCol()] = ChessPiece.NONE;
					moveHistory.remove(backCount - 1);
					this.postInvalidate();
				}
			}
		}
	}

	// 提示
	public void hint() {
		
		if (WelcomeActivity.viewType == 1) {
			if(!gameOver){
		// 只有人机对战才有提示
		hintCount++;
		hintPending = true;
		currentPlayer = 1;// AI的标志
		WelcomeActivity.uiinstance.UrgentPoint(currentPlayer,hintPosition);
		int hintRow = hintPosition[0];
		int hintCol = hintPosition[1];
		WelcomeActivity.uiinstance.setHint(hintRow,hintCol);
		hintBoard[hintRow][hintCol] = playerColor;
		this.postInvalidate();
			}
		}
	}
	
	Dialog messageDialog;
	    /**
	     * 
	     * 
	     * @param context Activity
	     * @param id  Dialog style  this is the theme 
	     * @param dialogId  0: restart on ok, 5: open the record dialog on ok
	     * @param msg  the message
	     * @param layoutId  dialog or dialogagain layout
	     * @return
	     */
	    Dialog createMessageDialog(final Context context, int id, final int dialogId,
				String msg,int layoutId) {
	        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	        View view = inflater.inflate(layoutId, null);
	        ImageButton ok = (ImageButton)view.findViewById(R.id.dialog_button_ok);
	        ImageButton cancle = (ImageButton)view.findViewById(R.id.dialog_button_cancle);
			TextView mTextView = (TextView) view
					.findViewById(R.id.dialog_message);
			mTextView.setText(msg);

			final Dialog dlg = new Dialog(context, id);
			dlg.setContentView(view);
			dlg.setCancelable(true);

	        OnClickListener listener = new OnClickListener() {
	            public void onClick(View v) {
	                switch (v.getId()) {
	                   case R.id.dialog_button_ok:
	                    {
	                    	
	                    	if (dialogId == 0) {
								restartGame();

	                    	}

	                    	if (dialogId == 5) {
	                    		createEditDialog(context, R.style.MyDialog, 5,
	                    		WelcomeActivity.skill,moveCount,"").show();
	                    		}
	                    	dlg.dismiss();
	                    }
	                    break;
	                   case R.id.dialog_button_cancle:
	                    {
	                        dlg.dismiss();

	                    }
	                    break;
	                 
	                }
	            }
	        };
	        ok.setOnClickListener(listener);
	        cancle.setOnClickListener(listener);
	        return dlg;
	    }
	    
	    /**
	     * 是否需要保存
	     * @param skillnumber 难度
	     * @param num 步数
	     */
	    public boolean shouldSave(int skillnumber,int num) {
			System.out.println("是否需要保存=");
			// 加载保存
			GameSettings   settings = new GameSettings(context);
			int skillnum=settings.getSkillSteps(skillnumber);
			System.out.println("num="+num);
			System.out.println("skillnum="+skillnum);
		if (skillnum==0) {
			return true;
		}
			if (num>=skillnum) {
				System.out.println("是否需要保存="+false);
				return false;
			}
			
			System.out.println("是否需要保存="+true);
	return true;
			
		}
	    /***
	     * 英雄榜恢复默认对话框
	     * @param context
	     * @param id
	     * @param dialogId
	     * @param msg
	     * @param layoutId
	     * @return
	     */
	    Dialog createHeroDialog(final Context context, int id, int dialogId,
				String msg,int layoutId) {
	        final LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	        View view = inflater.inflate(layoutId, null);
	        ImageButton ok = (ImageButton)view.findViewById(R.id.dialog_button_ok);
	        ImageButton cancle = (ImageButton)view.findViewById(R.id.dialog_button_cancle);
			TextView mTextView = (TextView) view
					.findViewById(R.id.dialog_message);
			mTextView.setText(msg);

			final Dialog dlg = new Dialog(context, id);
			dlg.setContentView(view);
			dlg.setCancelable(true);

	        OnClickListener listener = new OnClickListener() {
	            public void onClick(View v) {
	                switch (v.getId()) {
	                   case R.id.dialog_button_ok:
	                    {
	                    	View view = inflater.inflate(R.layout.dialoghero, null);
	                    	// 英雄榜恢复默认
	                    	settings.resetSkills();
	               		 TextView skill1name = (TextView) view
		   							.findViewById(R.id.skill1name);
		   	               	
		   	               TextView skill1num = (TextView) view
		   						.findViewById(R.id.skill1num);
		   					skill1name.setText(settings.getSkillName(1));
		   					skill1num.setText(settings.getSkillSteps(1)+"步");

		   	               	TextView skill2name = (TextView) view
		   							.findViewById(R.id.skill2name);
		   	               	
		   	               TextView skill2num = (TextView) view
		   						.findViewById(R.id.skill2num);
		   				skill2name.setText(settings.getSkillName(2));
		   				skill2num.setText(settings.getSkillSteps(2)+"步");
		   					 TextView skill3name = (TextView) view
		   							.findViewById(R.id.skill3name);
		   	               	
		   	               TextView skill3num = (TextView) view
		   						.findViewById(R.id.skill3num);
		   				skill3name.setText(settings.getSkillName(3));
		   				skill3num.setText(settings.getSkillSteps(3)+"步");
		   					 TextView skill4name = (TextView) view
		   							.findViewById(R.id.skill4name);
		   	               	
		   	               TextView skill4num = (TextView) view
		   						.findViewById(R.id.skill4num);
		   				skill4name.setText(settings.getSkillName(4));
		   				skill4num.setText(settings.getSkillSteps(4)+"步");
		           		dlg.dismiss();
		   				createSkillDialog(getContext(), R.style.MyDialog, 5).show();	
	                    	
	                    }
	                    break;
	                   case R.id.dialog_button_cancle:
	                    {
	                    	
	                    	createSkillDialog(getContext(),R.style.MyDialog, 5).show();
	                    	  dlg.dismiss();
	   						
	                    }
	                    break;
	                 
	                }
	            }
	        };
	        ok.setOnClickListener(listener);
	        cancle.setOnClickListener(listener);
	        return dlg;
	    }
	    
	    /***
	     * 保存记录对话框
	     * @param context
	     * @param id
	     * @param dialogId
	     * @param skillindex
	     * @param num
	     * @param msg
	     * @return
	     */
	   
	    Dialog createEditDialog(final Context context, int id, int dialogId,
				
	    		final int skillindex,final int num,String msg) {
	    	settings = new GameSettings(context);
	        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	        View view = inflater.inflate(R.layout.dialogedit, null);
	        ImageButton ok = (ImageButton)view.findViewById(R.id.dialog_button_ok);
	        ImageButton cancle = (ImageButton)view.findViewById(R.id.dialog_button_cancle);
			final EditText mTextView = (EditText) view
					.findViewById(R.id.edit_message);

			final Dialog dlg = new Dialog(context, id);
			dlg.setContentView(view);
			dlg.setCancelable(true);

	        OnClickListener listener = new OnClickListener() {
	            public void onClick(View v) {
	                switch (v.getId()) {
	                   case R.id.dialog_button_ok:
	                    {
	                       
	                    	String name = mTextView.getText().toString()
	                    			.trim();
	                    	
	                    	settings.saveScore(skillindex, name, num);
	                    	//对话框提示
						dlg.dismiss();
	                    	Dialog dialog = createMessageDialog(context, R.style.MyDialog, 0,
	     	            	       "游戏已结束,是否再来一局" ,R.layout.dialogagain);
	     	            	dialog.setCanceledOnTouchOutside(true);
	     	            	
	     						dialog.show();
	     	               
	                    }
	                    break;
	                   case R.id.dialog_button_cancle:
	                    {
	                    	
	                    	Dialog dialog = createMessageDialog(context, R.style.MyDialog, 0,
		     	            	       "游戏已结束,是否再来一局" ,R.layout.dialogagain);
		     	            	dialog.setCanceledOnTouchOutside(true);
		     							dialog.show();
	                    	  dlg.dismiss();
	                    }
	                    break;
	                 
	                }
	            }
	        };
	        ok.setOnClickListener(listener);
	        cancle.setOnClickListener(listener);
	        return dlg;
	    }
	    
	    /**
	     * 英雄榜对话框
	     * @param context Activity
	     * @param id  Dialog style  this is the theme 
	     * @param dialogId  dialog id
	     * @return
	     */
	    Dialog createSkillDialog(final Context context, int id, int dialogId
	    		) {
	    	 settings = new GameSettings(context);
	        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	        View view = inflater.inflate(R.layout.dialoghero, null);
	        ImageButton ok = (ImageButton)view.findViewById(R.id.dialog_button_ok);
	        ImageButton cancle = (ImageButton)view.findViewById(R.id.dialog_button_cancle);
	        
	       final TextView skill1name = (TextView) view
					.findViewById(R.id.skill1name);
	               	
	               final TextView skill1num = (TextView) view
						.findViewById(R.id.skill1num);
	               	String skillname1 = settings.getSkillName(1);
					System.out.println("获得英雄榜数据="+skillname1);
					skill1name.setText(skillname1);
					int skill1steps = settings.getSkillSteps(1);
					System.out.println("获得英雄榜数据="+skill1steps);
					skill1num.setText(skill1steps+"步");
	   	 		
	   	            TextView skill2name = (TextView) view
					.findViewById(R.id.skill2name);
	                  	
	                  TextView skill2num = (TextView) view
					.findViewById(R.id.skill2num);
	                  	 int skill2steps = settings.getSkillSteps(2);
							skill2name.setText(settings.getSkillName(2));
	            
							skill2num.setText(skill2steps+"步");
	                	 TextView skill3name = (TextView) view
					.findViewById(R.id.skill3name);
	  	               	
	  	               TextView skill3num = (TextView) view
					.findViewById(R.id.skill3num);
	              	     int skill3steps  =settings.getSkillSteps(3);
						skill3name.setText(settings.getSkillName(3));
	 	         		
						skill3num.setText(skill3steps+"步");
	                     TextView skill4name = (TextView) view
					.findViewById(R.id.skill4name);
	                   	               	
	                   TextView skill4num = (TextView) view
					.findViewById(R.id.skill4num);
	               	
	                     int skill4steps  =settings.getSkillSteps(4);						
	                   skill4name.setText(settings.getSkillName(4));     					
	                   skill4num.setText(skill4steps+"步");
	    		
			final Dialog dlg = new Dialog(context, id);
			
				
		
			dlg.setContentView(view);
			dlg.setCancelable(true);

	        OnClickListener listener = new OnClickListener() {
	            public void onClick(View v) {
	                switch (v.getId()) {
	                   case R.id.dialog_button_ok:
	                    {
	                       
	                    	dlg.dismiss();
	                    }
	                    break;
	                   case R.id.dialog_button_cancle:
	                    {
	                    	dlg.dismiss();
	                    	createHeroDialog(getContext(), R.style.MyDialog, 0, 
	                 	               "你确定要重置\n英雄榜数据吗?",
	                 	               R.layout.dialog).show();
	                    }
	                    break;
	                 
	                }
	            }
	        };
	        ok.setOnClickListener(listener);
	        cancle.setOnClickListener(listener);
	        return dlg;
	    }
}
