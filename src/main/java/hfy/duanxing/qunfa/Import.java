/*
 * Lets the user pick a file, turns its location into a filesystem path, reads it on a background
 * thread, shows how many comma-separated entries were extracted, and merges them into the app-wide
 * recipient list when the import button is pressed. onActivityResult resolves the chosen Uri,
 * shows the loading dialog and starts a thread that fills phoneNumbers through readTxt or readXls.
 * That thread then posts to messageHandler, which runs on the main thread, dismisses the dialog,
 * and either sets importCount and the total label or shows an alert. commitImport merges whatever
 * values those two fields last held, which are the empty string and zero before any read.
 */
package hfy.duanxing.qunfa;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import hfy.duanxing.qunfa.utils.AppUtils;

import app.account.MessageDialog;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import hfy.duanxing.qunfa.view.HfyActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Import extends HfyActivity {
	/**
	 * Created at the end of onCreate, shown when a picked file arrives and dismissed by
	 * messageHandler.
	 */
	public Dialog loadingDialog;
	public TextView titleLabel;
	public ImageButton backButton;
	/**
	 * Written by the background reader thread. It starts empty so commitImport has a value before
	 * any file is read.
	 */
	public String phoneNumbers = "";
	public TextView totalView;
	public TextView chooseFileView;
	public Button importButton;
	/**
	 * Set only in messageHandler, from the number of comma-separated pieces in phoneNumbers.
	 */
	public int importCount = 0;
	/**
	 * Requested with request code 1 on versions below Android 11.
	 */
	public static String[] PERMISSION_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	// 消息处理器（Handler）
	public Handler messageHandler = new Handler() {
		// 重写handleMessage()方法，此方法在UI线程运行
		@Override
		public void handleMessage(Message msg) {
			System.out.println("--------------刷新主界面");
			loadingDialog.dismiss();
			// 关闭滚轮
			super.handleMessage(msg);
			// what is 1 for a text file, 2 for a spreadsheet and -1 for an unsupported or
			// unresolved path, so only the first two update the count.
			if (msg.what > 0) {
				// Strings of ten characters or fewer count as zero. For example "111,222" counts
				// 0, while two eleven-digit values joined by a comma (23 characters) split into 2.
				if (phoneNumbers.length() > 10) {
					String[] numberArray = phoneNumbers.split(",");
					importCount = numberArray.length;
				} else {
					importCount = 0;
				}

				System.out.println("返回的手机号码是:" + phoneNumbers);
				System.out.println("返回的数量是:" + importCount);
				totalView.setText(Html
						.fromHtml("本次导入号码共<font color='#95D55B'><big> "
								+ importCount + " </big></font> 个"));
			} else {

				MessageDialog.showAlertDialog(context, "文档格式不正确，请重新选择", null);

			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the file picker started with request code 1001 is handled. The all-files access
		// screen started with 1002 and any cancelled pick fall through.
		if (RESULT_OK == resultCode) {
			if (1001 == requestCode) {

				Uri uri2 = data.getData();
				String filePath = uri2.getPath();

				// For example "/document/raw:/storage/emulated/0/a.txt" becomes
				// "/storage/emulated/0/a.txt", which then skips the resolution below.
				if (filePath.startsWith("/document/raw:")) {

					filePath = filePath.replace("/document/raw:", "");

				}

				// Any other path is mapped back to a file path by the Uri's authority or scheme. A
				// null result makes the reader thread report an unsupported file.
				if (!filePath.startsWith("/storage")) {
					String[] split;
					String docId;
					if (DocumentsContract.isDocumentUri(this, uri2)) {
						if ("com.android.externalstorage.documents"
								.equals(uri2.getAuthority())) {
							docId = DocumentsContract.getDocumentId(uri2);
							split = docId.split(":");
							// An id such as "primary:Download/a.txt" splits into volume and
							// relative path, giving the external storage directory plus
							// "/Download/a.txt". Ids on other volumes resolve to null.
							if ("primary".equalsIgnoreCase(split[0])) {
								filePath = Environment
										.getExternalStorageDirectory() + "/"
										+ split[1];
							} else {
								filePath = null;
							}

						} else if ("com.android.providers.downloads.documents"
								.equals(uri2.getAuthority())
								&& TextUtils.isDigitsOnly(DocumentsContract.getDocumentId(uri2))) {

							String id = DocumentsContract.getDocumentId(uri2);

							// Only a numeric downloads document id comes here. Other ids, such as
							// "msf:123" on newer versions, go through the media branch below.
							Uri contentUri = ContentUris.withAppendedId(
									Uri.parse("content://downloads/public_downloads"),
									Long.valueOf(id));

							filePath = AppUtils.getDataColumn(this, contentUri,
									null, null);

						} else if ("com.android.providers.media.documents"
								.equals(uri2.getAuthority())
								|| "com.android.providers.downloads.documents".equals(uri2.getAuthority())) {
							docId = DocumentsContract.getDocumentId(uri2);
							split = docId.split(":");
							String type = split[0];

							Uri contentUri = null;
							if ("image".equals(type)) {
								contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							} else if ("video".equals(type)) {
								contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
							} else if ("audio".equals(type)) {
								contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							} else {

								// Entries that are not images, video or audio are looked up in the
								// general files collection.
								contentUri = MediaStore.Files
										.getContentUri("external");
							}

							// A media document id, like a downloads id such as "msf:123", has the
							// form "type:rowId". The row id selects the entry by _id within the
							// chosen collection.
							String selection = "_id=?";
							String[] selectionArgs = new String[] { split[1] };
							filePath = AppUtils.getDataColumn(this, contentUri,
									selection, selectionArgs);

						} else {
							filePath = null;
						}

					} else if ("content"
							.equalsIgnoreCase(uri2.getScheme())) {

						filePath = AppUtils.getDataColumn(this, uri2, null, null);

					} else if ("file".equalsIgnoreCase(uri2.getScheme())) {

						filePath = uri2.getPath();

					} else {
						filePath = null;
					}
				}

				// The dialog stays up until messageHandler receives a message from the thread
				// below.
				loadingDialog.show();

				// A final copy, so the anonymous Runnable can read the resolved path.
				final String filePath2 = filePath;
				Runnable runnable = new Runnable() {
					public void run() {
						Message msgMessage = new Message();
						// The type is chosen by extension only. A null path, or one ending in
						// neither extension, sends -1.
						if (filePath2 != null && filePath2.endsWith(".txt")) {
							msgMessage.what = 1;
							// 说明是txt文档
							phoneNumbers = readTxt(filePath2);
							System.out.println("--------------开始执行txt");
						} else if (filePath2 != null && (filePath2.endsWith(".xls")
								|| filePath2.endsWith(".xlsx"))) {
							msgMessage.what = 2;
							// 说明是xls文档
							phoneNumbers = readXls(filePath2);
							// The handler is null once the screen has been left while the file
							// was read; nothing is sent then.
							Handler handler = messageHandler;
							if (handler != null) {
								handler.sendMessage(handler
										.obtainMessage(2));
							}
							System.out.println("--------------开始执行xls");
						} else {
							msgMessage.what = -1;
						}
						Handler handler = messageHandler;
						if (handler != null) {
							handler.sendMessage(msgMessage);
						}
					}
				};

				// Reading runs off the main thread, and results reach the UI only through
				// messageHandler.
				new Thread(runnable).start();

			}

		}

	}

	// 逐行读取txt文档内容
	private String readTxt(String path) {
		// Lines are read with the platform default charset and rejoined with a newline after each
		// before the whole text goes to extractNumbers.
		StringBuilder content = new StringBuilder();
		File file = new File(path);
		// A directory yields an empty string, which is still passed through extractNumbers.
		if (file.isDirectory()) {
			Log.d("TestFile", "The File doesn't not exist.");
		} else {
			try {
				InputStream instream = new FileInputStream(file);
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				while ((line = buffreader.readLine()) != null) {
					content.append(line + "\n");
				}
				instream.close();
			} catch (FileNotFoundException e) {
				// A missing file or read error passes on whatever was read so far, possibly
				// nothing.
				Log.d("TestFile", "The File doesn't not exist.");
			} catch (IOException e) {
				Log.d("TestFile", e.getMessage());
			}
		}
		return AppUtils.extractNumbers(content.toString());
	}

	// 读取xls/xlsx文档中第一个工作表的全部单元格
	private String readXls(String path) {
		StringBuilder content = new StringBuilder();
		try {
			// .xlsx files go through AppUtils.readXlsx. Any exception there returns an empty
			// string, which the handler counts as zero.
			if (path.endsWith(".xlsx")) {
				return AppUtils.extractNumbers(AppUtils.readXlsx(path));
			}
		} catch (Exception e) {
			Log.e("hfytest", "出错了");
			return "";
		}
		Workbook workbook = null;
		try {
			workbook = Workbook.getWorkbook(new File(path));
			System.out.println(">>>>>>number of sheet " + workbook.getNumberOfSheets());
			// Only the first sheet is read.
			Sheet sheet = workbook.getSheet(0);
			int rows = sheet.getRows();
			int columns = sheet.getColumns();
			// Cells are read row by row. For example, 2 rows by 3 columns append six values, each
			// followed by a comma.
			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					// Every position, empty or not, adds one value followed by a
					// comma.
					Cell cell = sheet.getCell(column, row);
					content.append(cell.getContents() + ",");
				}
			}
			// 关闭工作簿
			workbook.close();
		} catch (Exception e) {
			// On failure the workbook is closed, and the cells appended so far still go to
			// extractNumbers.
			System.out.println(e);
			if (workbook != null) {
				workbook.close();
			}
		}
		return AppUtils.extractNumbers(content.toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import);

		titleLabel = (TextView) findViewById(R.id.label_title);
		titleLabel.setText("导入收件人");

		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView fileDetailView = (TextView) findViewById(R.id.tv_fileDetail);
		totalView = (TextView) findViewById(R.id.tv_total);
		chooseFileView = (TextView) findViewById(R.id.tv_chooseFile);

		chooseFileView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 选择文件
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

				// Any type is offered. Filtering by extension happens only after a file is chosen.
				intent.setType("*/*");// 选择任意文件 类型

				// Request code 1001 is the one onActivityResult acts on.
				Import.this.startActivityForResult(intent, 1001);
			}
		});

		importButton = (Button) findViewById(R.id.btn_import);
		importButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				commitImport(Import.this);

			}
		});

		// On Android 11 and later without all-files access, the settings page for this package is
		// opened. Its result, code 1002, is not acted on here.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			// 先判断有没有权限
			if (!Environment.isExternalStorageManager()) {

				Intent intent = new Intent(
						Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				intent.setData(Uri.parse("package:" + context.getPackageName()));
				Import.this.startActivityForResult(intent, 1002);

			}
		} else {

			// Older versions ask for read and write storage at runtime when write access is
			// missing.
			if (ActivityCompat.checkSelfPermission(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// 申请写存储权限
				ActivityCompat.requestPermissions(this, PERMISSION_STORAGE, 1);
			}

		}

		// onActivityResult and messageHandler both use this dialog. The picker result they handle
		// arrives after onCreate has finished.
		loadingDialog = MessageDialog.createLoadingDialog(this);

	}

	/**
	 * 界面销毁时移除未处理的消息
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped and the field cleared, so a reader thread that finishes
		// later finds null and sends nothing.
		messageHandler.removeCallbacksAndMessages(null);
		messageHandler = null;
	}

	/**
	 * Merges this import into the app-wide list. If the stored count is zero or the stored string
	 * is empty, the import replaces it. Otherwise it is appended after a comma and the counts are
	 * summed, for example 5 stored plus 3 imported gives 8. Repeated numbers are kept and counted
	 * again. An empty import leaves a stored list as it is.
	 */
	public static void commitImport(Import ctx) {

		String oldPhones = ctx.app.recipients;
		int oldCount = ctx.app.recipientCount;
		if (oldCount == 0 || oldPhones.isEmpty()) {

			ctx.app.recipients = ctx.phoneNumbers;
			ctx.app.recipientCount = ctx.importCount;

		} else if (!ctx.phoneNumbers.isEmpty()) {
			int total = oldCount + ctx.importCount;

			ctx.app.recipients = ctx.app.recipients+ "," + ctx.phoneNumbers;
			ctx.app.recipientCount = total;
		}
		// The screen closes after every call, including when the import was empty and nothing
		// changed.
		ctx.finish();
	}
}
