/*
 * Serves the app's HTTP calls on loopback from users, codes, coins, bets and draws held in memory,
 * with a timer making a draw every drawSeconds. handle lower-cases the path and drops a leading
 * /api/v plus one digit. The country list and token calls are open. Every other call needs an
 * Authorization header equal to a token handed out earlier, and then goes to call with the
 * request's Email and decoded JsonData. Replies carry status 200 with isSuccess and responseData:
 * a Refusal gives false with its answer, and any other failure gives false with Bad request.
 * Request handling and the public accessors all lock the server, so tests and the app see one
 * state.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the game's server, which can't be had here: a small HTTP server on loopback
 * that answers the app's calls from its own state in memory (users, codes, coins, bets and
 * draws). No SMS is sent: each code it "sends" is printed, and tests read it with lastCode.
 */
public class GameServer {
	private static final String DIGITS_IN_ORDER = "1234567890";
	private static final String[][] COUNTRIES = { { "1", "IN", "India" }, { "2", "NP", "Nepal" },
			{ "3", "AE", "United Arab Emirates" }, { "4", "GB", "United Kingdom" } };
	private static final Object[][] COIN_PACKS = { { "Starter", 100, 100, 0, "coins_100" },
			{ "Silver", 500, 450, 50, "coins_500" }, { "Gold", 1000, 850, 200, "coins_1000" } };

	private final HttpServer http;
	private final ScheduledExecutorService drawTimer = Executors.newSingleThreadScheduledExecutor();
	private final int drawSeconds;
	private long nextDrawAt;
	private final Random random = new Random();
	private final List<String> tokens = new ArrayList<>();
	private final List<User> users = new ArrayList<>();
	private final List<JSONObject> draws = new ArrayList<>();

	static class User {
		String email, mobile, password = "", code = "", referralCode;
		long red, green;
		JSONObject pendingTransfer;
		JSONArray bets = new JSONArray(), brackets = new JSONArray(), combos = new JSONArray();
	}

	private GameServer(int port, int drawSeconds) throws IOException {
		this.drawSeconds = drawSeconds;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	/**
	 * Starts the server on a loopback port (0: any free one), drawing every drawSeconds, with
	 * existing accounts given as "email:mobile:red:green".
	 */
	public static GameServer start(int port, int drawSeconds, String... accounts) throws IOException {
		GameServer server = new GameServer(port, drawSeconds);
		for (String account : accounts) {
			String[] parts = account.split(":");
			server.addUser(parts[0], parts[1], Long.parseLong(parts[2]), Long.parseLong(parts[3]));
		}
		server.http.start();
		server.nextDrawAt = System.currentTimeMillis() + drawSeconds * 1000L;
		server.drawTimer.scheduleAtFixedRate(server::draw, drawSeconds, drawSeconds, TimeUnit.SECONDS);
		System.out.println("[server] listening on 127.0.0.1:" + server.http.getAddress().getPort());
		return server;
	}

	public void stop() {
		drawTimer.shutdownNow();
		http.stop(0);
	}

	public synchronized void addUser(String email, String mobile, long red, long green) {
		User user = newUser(email, mobile);
		user.red = red;
		user.green = green;
	}

	/** The last code sent to the user named by e-mail or mobile */
	public synchronized String lastCode(String name) {
		return find(name).code;
	}

	public synchronized long[] coins(String name) {
		User user = find(name);
		return new long[] { user.red, user.green };
	}

	public synchronized String password(String name) {
		return find(name).password;
	}

	/** The user's bets of one kind: "bets", "brackets" or "combos" */
	public synchronized JSONArray history(String name, String kind) {
		User user = find(name);
		return kind.equals("brackets") ? user.brackets : kind.equals("combos") ? user.combos : user.bets;
	}

	/** Draws three digits now, alternately for the open and the close */
	public synchronized JSONObject draw() {
		String scrumb = "" + random.nextInt(10) + random.nextInt(10) + random.nextInt(10);
		char[] panna = scrumb.toCharArray();
		for (int i = 0; i < 3; i++) {
			for (int j = i + 1; j < 3; j++) {
				if (DIGITS_IN_ORDER.indexOf(panna[j]) < DIGITS_IN_ORDER.indexOf(panna[i])) {
					char digit = panna[i];
					panna[i] = panna[j];
					panna[j] = digit;
				}
			}
		}
		int single = 0;
		for (char digit : panna) {
			single += digit - '0';
		}
		try {
			JSONObject draw = new JSONObject();
			draw.put("scrumbno", scrumb);
			draw.put("mbno", new String(panna));
			draw.put("mbsno", "" + single % 10);
			draw.put("draw", draws.size() % 2 == 0 ? "open" : "close");
			draw.put("drawtime", format("dd MMM yyyy hh:mm a", new Date()));
			draw.put("day", format("yyyyMMdd", new Date()));
			draws.add(draw);
			System.out.println("[server] draw " + draw);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		nextDrawAt = System.currentTimeMillis() + drawSeconds * 1000L;
		return draws.get(draws.size() - 1);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ENGLISH).replaceFirst("^/api/v\\d/", "");
		JSONObject answer = new JSONObject();
		try {
			String body = read(exchange.getRequestBody());
			JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
			Object result;
			synchronized (this) {
				if (path.equals("country/countrylist")) {
					result = countries();
				} else if (path.equals("token")) {
					String token = UUID.randomUUID().toString();
					tokens.add(token);
					result = token;
				} else if (!tokens.contains(exchange.getRequestHeaders().getFirst("Authorization"))) {
					throw new Refusal("Unauthorized");
				} else {
					result = call(path, request.optString("Email"), jsonData(request));
				}
			}
			put(answer, true, result);
		} catch (Refusal refusal) {
			put(answer, false, refusal.answer);
		} catch (Exception e) {
			put(answer, false, "Bad request: " + e.getMessage());
		}
		byte[] bytes = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString("UTF-8");
	}

	private static void put(JSONObject answer, boolean success, Object data) {
		try {
			answer.put("isSuccess", success);
			answer.put("responseData", data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** JsonData: escaped JSON text (undone here), a JSON object, or plain text */
	private static Object jsonData(JSONObject request) throws JSONException {
		String data = request.optString("JsonData", "").replace("\\\"", "\"").trim();
		return data.startsWith("{") ? new JSONObject(data) : data;
	}

	private Object call(String path, String name, Object data) throws Exception {
		JSONObject in = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
		switch (path) {
		case "login/quickregister": {
			String email = in.optString("memail"), mobile = in.optString("mmobile");
			if (find(email) != null || find(mobile) != null) {
				throw new Refusal("User already registered");
			}
			return sendCode(newUser(email, mobile));
		}
		case "login/sendreverifycode": {
			User user = find(in.optString("memail"));
			return sendCode(user != null ? user : known(in.optString("mmobile")));
		}
		case "login/resendverifycode":
			return sendCode(known(data.toString()));
		case "login/verifyuser": {
			User user = find(in.optString("email"));
			user = user != null ? user : known(in.optString("mob"));
			checkCode(user, in.optString("verification_code"));
			return "User verified";
		}
		case "login/changepassword":
			return sendCode(known(name));
		case "login/verifychangepassword": {
			User user = known(name);
			checkCode(user, in.optString("verification_code"));
			user.password = in.optString("password");
			return "Password changed";
		}
		case "buy/mycoins": {
			User user = known(name);
			JSONObject coins = new JSONObject();
			coins.put("redcoins", user.red);
			coins.put("greencoins", user.green);
			coins.put("nextDraw", "" + Math.max(1, (nextDrawAt - System.currentTimeMillis()) / 1000));
			return coins;
		}
		case "dashboard/getfinalnumber": {
			JSONArray days = new JSONArray();
			days.put(new JSONObject().put("FinalNumber", finalNumber(new Date(System.currentTimeMillis() - 86400000L))));
			days.put(new JSONObject().put("FinalNumber", finalNumber(new Date())));
			return days;
		}
		case "user/referralmessagetext":
			return "Play Matka with me! Register with my referral code " + known(name).referralCode;
		case "user/userdetails": {
			User user = known(name);
			return new JSONObject().put("email", user.email).put("mobile", user.mobile);
		}
		case "user/edituserdetails":
			return sendCode(known(name));
		case "user/verifyedituserdetails": {
			User user = known(name);
			checkCode(user, in.optString("verificationcode"));
			User other = find(in.optString("email"));
			User otherMobile = find(in.optString("mobile"));
			if ((other != null && other != user) || (otherMobile != null && otherMobile != user)) {
				throw new Refusal("Email or mobile already registered");
			}
			user.email = in.optString("email");
			user.mobile = in.optString("mobile");
			return "Details updated";
		}
		case "history/winner":
			if (draws.isEmpty()) {
				throw new Refusal("No draw yet");
			}
			return draws.get(draws.size() - 1);
		case "history/allwinninghistory":
			return records(winningHistory());
		case "bet/multibetplace": {
			User user = known(name);
			JSONArray betInfo = in.getJSONArray("betinfo");
			if (betInfo.length() == 0) {
				throw new Refusal("No bet numbers");
			}
			double amount = take(user, in.getDouble("bet_amt"));
			for (int i = 0; i < betInfo.length(); i++) {
				JSONObject bet = betInfo.getJSONObject(i);
				String number = bet.getString("betno"), share = amount(amount / betInfo.length());
				if (bet.getString("gmid").equals("5")) {
					user.brackets.put(history().put("mbop", number.substring(0, 1)).put("mbcl", number.substring(1))
							.put("mbamt", share));
				} else {
					user.bets.put(history().put("mbno", number).put("mbsno", bet.getString("singleno"))
							.put("bet_amt", share));
				}
			}
			return "Bet placed on " + betInfo.length() + " numbers for " + amount(amount) + " coins";
		}
		case "bet/combo": {
			User user = known(name);
			double amount = take(user, in.getDouble("bet_amt"));
			user.combos.put(history().put("mop", String.format(Locale.ENGLISH, "%03d", in.getInt("op_bet")))
					.put("mopsd", in.getString("ops")).put("mcl", String.format(Locale.ENGLISH, "%03d", in.getInt("cl_bet")))
					.put("mclsd", in.getString("cls")).put("mcbamt", amount(amount)));
			return "Combo bet placed for " + amount(amount) + " coins";
		}
		case "history/bethistory":
			return records(known(name).bets);
		case "history/brackethistory":
			return records(known(name).brackets);
		case "history/combohistory":
			return records(known(name).combos);
		case "transfer/transfercoins": {
			User user = known(name);
			User receiver = find(in.optString("ToUser"));
			if (receiver == null || receiver == user) {
				throw new Refusal("Receiver not found");
			}
			balance(user, in.getInt("myWal"), in.getDouble("ToCoin"));
			user.pendingTransfer = in;
			return sendCode(user);
		}
		case "transfer/authenticatetransfer": {
			User user = known(name);
			if (user.pendingTransfer == null) {
				throw new Refusal("No transfer is waiting");
			}
			checkCode(user, in.optString("AuthCode"));
			JSONObject transfer = user.pendingTransfer;
			User receiver = known(transfer.getString("ToUser"));
			long coins = (long) transfer.getDouble("ToCoin");
			balance(user, transfer.getInt("myWal"), coins);
			if (transfer.getInt("myWal") == 1) {
				user.red -= coins;
			} else {
				user.green -= coins;
			}
			if (transfer.getInt("ToWal") == 1) {
				receiver.red += coins;
			} else {
				receiver.green += coins;
			}
			user.pendingTransfer = null;
			return "Transferred " + coins + " coins to " + transfer.getString("ToUser");
		}
		case "buy/coinpacks": {
			JSONArray packs = new JSONArray();
			for (Object[] pack : COIN_PACKS) {
				packs.put(new JSONObject().put("CPName", pack[0]).put("CPCoins", pack[1]).put("CPPrice", pack[2])
						.put("CPDisCoins", pack[3]).put("AndroidId", pack[4]));
			}
			return packs;
		}
		case "buy/buypackage": {
			User user = known(name);
			for (Object[] pack : COIN_PACKS) {
				if (pack[4].equals(in.optString("AndroidpkgID"))) {
					if (!in.optString("TxnStatus").equals("0")) {
						throw new Refusal(new JSONObject().put("msg", "Payment not completed"));
					}
					user.red += (Integer) pack[1] + (Integer) pack[3];
					return pack[0] + " pack bought";
				}
			}
			throw new Refusal(new JSONObject().put("msg", "Unknown coin pack"));
		}
		default:
			if (path.startsWith("bet/")) {
				User user = known(name);
				double amount = take(user, in.getDouble("bet_amt"));
				user.bets.put(history().put("mbno", in.getString("chart")).put("mbsno", path.substring(4))
						.put("bet_amt", amount(amount)));
				return "Chart bet placed for " + amount(amount) + " coins";
			}
			throw new Refusal("Unknown call " + path);
		}
	}

	private static JSONArray records(JSONArray list) throws Refusal {
		if (list.length() == 0) {
			throw new Refusal("No records found");
		}
		return list;
	}

	private User newUser(String email, String mobile) {
		User user = new User();
		user.email = email;
		user.mobile = mobile;
		user.referralCode = "MK" + (1000 + users.size());
		users.add(user);
		return user;
	}

	private User find(String name) {
		for (User user : users) {
			if (!name.isEmpty() && (name.equalsIgnoreCase(user.email) || name.equals(user.mobile))) {
				return user;
			}
		}
		return null;
	}

	private User known(String name) throws Refusal {
		User user = find(name);
		if (user == null) {
			throw new Refusal("User not found");
		}
		return user;
	}

	private String sendCode(User user) {
		String previous = user.code;
		do {
			user.code = "" + (1000 + random.nextInt(9000));
		} while (user.code.equals(previous));
		System.out.println("[server] code " + user.code + " sent to " + (user.mobile.isEmpty() ? user.email : user.mobile));
		return "Verification code sent";
	}

	private static void checkCode(User user, String code) throws Refusal {
		if (user.code.isEmpty() || !user.code.equals(code)) {
			throw new Refusal("Invalid verification code");
		}
		user.code = "";
	}

	private static void balance(User user, int wallet, double coins) throws Refusal {
		if (coins <= 0 || (wallet == 1 ? user.red : user.green) < coins) {
			throw new Refusal("Insufficient coins");
		}
	}

	private static double take(User user, double amount) throws Refusal {
		if (amount <= 0 || user.red < amount) {
			throw new Refusal("Insufficient coins");
		}
		user.red -= (long) Math.ceil(amount);
		return amount;
	}

	private static String amount(double coins) {
		return coins == Math.rint(coins) ? "" + (long) coins : String.format(Locale.ENGLISH, "%.2f", coins);
	}

	private static JSONObject history() {
		try {
			return new JSONObject().put("drawtime", format("MM/dd/yyyy hh:mm:ss aa", new Date()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
	}

	private String finalNumber(Date day) throws JSONException {
		String last = "***";
		for (JSONObject draw : draws) {
			if (draw.getString("day").equals(format("yyyyMMdd", day))) {
				last = draw.getString("mbno");
			}
		}
		return last;
	}

	/** One entry per round, newest first: the open draw and, once drawn, its close */
	private JSONArray winningHistory() throws JSONException {
		JSONArray rounds = new JSONArray();
		for (int i = draws.size() - 1 - (draws.size() + 1) % 2; i >= 0; i -= 2) {
			JSONObject open = draws.get(i);
			JSONObject round = new JSONObject().put("opdraw", open.get("drawtime")).put("opscrumb", open.get("scrumbno"))
					.put("opsingle", open.get("mbsno")).put("opwin", open.get("mbno"));
			JSONObject close = i + 1 < draws.size() ? draws.get(i + 1) : null;
			round.put("cldraw", close == null ? JSONObject.NULL : close.get("drawtime"));
			round.put("clscrumb", close == null ? JSONObject.NULL : close.get("scrumbno"));
			round.put("clsingle", close == null ? JSONObject.NULL : close.get("mbsno"));
			round.put("clwin", close == null ? JSONObject.NULL : close.get("mbno"));
			rounds.put(round);
		}
		return rounds;
	}

	private static JSONArray countries() throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] country : COUNTRIES) {
			list.put(new JSONObject().put("CountryId", country[0]).put("CountryCode", country[1])
					.put("CountryName", country[2]));
		}
		return list;
	}

	static class Refusal extends Exception {
		final Object answer;

		Refusal(Object answer) {
			super(answer.toString());
			this.answer = answer;
		}
	}
}
