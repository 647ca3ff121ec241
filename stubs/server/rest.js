// Stand-in for the app's REST API, for running the app and its tests here (the real service can't be reached).
//
// Port 8899 (env PORT overrides), HTTPS with the certificate stubs/start.sh makes in tls/. Every path the app calls is matched on `<group>/<name>` after
// `/api/v1/`, whatever host and prefix come before it. Requests: POST (GET works too) with form
// parameters in the body and/or the query string. Replies: HTTP 200, JSON with `code` (200 or an
// error code that ErrorMessages knows) and `currenttime` (unix seconds). State is in memory.
// The user's token travels in the `Authorization` header.
//
// Stub-only paths (any host):
//   GET  /stub/outbox   verification codes "sent" by SMS or mail, newest last
//   GET  /stub/advice   suggestions sent with users/user_advice
//   POST /stub/reset    forget everything
//   POST /stub/user     create or change a user (e.g. u_type=2 for a VIP) without codes
//   POST /stub/meeting  change a meeting's fields (e.g. m_state=2, m_start_time) to reach states
//                       the API has no call for
//   GET  /files/<fileid>/<n>.png  a tiny page image
'use strict';
const https = require('https');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');

const PORT = Number(process.env.PORT) || 8899;
const readData = (name) => JSON.parse(fs.readFileSync(path.join(__dirname, 'data', name), 'utf8'));
const FILES = readData('files.json').files;
const HELP = readData('help.json').helplist;
// 16x12 white page with a grey border, made for this stub.
const PNG = Buffer.from('iVBORw0KGgoAAAANSUhEUgAAABAAAAAMCAIAAADkharWAAAAGElEQVR42mOYSSJgAOL/RINRDUNbA0kAAK1B/6hZPaVqAAAAAElFTkSuQmCC', 'base64');

const OK = 200;
const E = {
  ACCOUNT_REGISTERED: 100002, PHONE_NOT_REGISTERED: 100003, NO_USER: 100004, WRONG_PASSWORD: 100006,
  SIGNED_IN_ELSEWHERE: 100007, LOGIN_INVALID: 100008, PASSWORDS_DIFFER: 100011, EMAIL_TAKEN: 100012,
  NO_MEETING: 100013, WRONG_MEETING_PASSWORD: 100014, EMAIL_NOT_REGISTERED: 100016,
  WRONG_CODE: 200001, NO_CODE: 200002, CODE_TOO_SOON: 200003,
  // "operation failed": bad or missing input, or not the owner of a meeting.
  FAILED: 600001,
};
const CODE_RESEND_SECONDS = 60;
const CODE_LIFETIME_SECONDS = 600;

const now = () => Math.floor(Date.now() / 1000);
const fail = (code) => ({ code });

// ---- state ----
let S;
function reset() {
  S = {
    users: [],            // {userid, password, token, u_country_code, u_cellphone, u_email, ...userinfo}
    sessions: new Map(),  // token -> userid; only user.token is current, older ones answer 100007
    codes: new Map(),     // `${domain}|${account}` -> {code, sent, used}
    outbox: [],
    meetings: new Map(),  // meetingid -> meeting
    messages: [],
    deletedFiles: new Map(), // userid -> Set of fileid
    advice: [],
    nextUserId: 10001,
    nextMsgId: 1,
  };
}
reset();

// ---- users and sessions ----
const USERINFO = ['userid', 'u_nickname', 'u_cellphone', 'u_email', 'u_icon', 'u_type', 'u_meet_mode',
  'u_line_meet_mode', 'u_auto_mute', 'u_auto_camera_off', 'u_room_notify'];
const INT_FIELDS = ['u_type', 'u_meet_mode', 'u_line_meet_mode', 'u_auto_mute', 'u_auto_camera_off', 'u_room_notify'];

const countryCode = (p) => String(p.u_country_code || '').replace(/^\+/, '').trim();
const lower = (s) => String(s || '').trim().toLowerCase();
// cc empty or 0 (sign-in by email sends 0) matches a phone in any country.
const findPhone = (cc, phone) => S.users.find((u) => u.u_cellphone && u.u_cellphone === String(phone).trim()
  && (!cc || cc === '0' || u.u_country_code === cc));
const findEmail = (email) => S.users.find((u) => u.u_email && u.u_email === lower(email));
const userById = (id) => S.users.find((u) => u.userid === id);

function newUser(f) {
  const u = {
    userid: String(S.nextUserId++), password: f.password, token: null,
    u_country_code: f.u_country_code || '', u_cellphone: f.u_cellphone || '', u_email: f.u_email || '',
    u_nickname: f.u_nickname || (f.u_cellphone ? 'user' + f.u_cellphone.slice(-4) : f.u_email.split('@')[0]),
    u_icon: '', u_type: 1, u_meet_mode: 0, u_line_meet_mode: 0, u_auto_mute: 0, u_auto_camera_off: 0, u_room_notify: 1,
  };
  S.users.push(u);
  return u;
}

function userinfo(u) {
  const out = {};
  for (const k of USERINFO) out[k] = u[k];
  return out;
}

// Starts a session: the user's older tokens stop working (100007).
function signIn(u) {
  u.token = crypto.randomBytes(16).toString('hex');
  S.sessions.set(u.token, u.userid);
  return userReply(u);
}
const userReply = (u) => ({ code: OK, authorization: u.token, userinfo: userinfo(u) });

function tokenOf(req) {
  return req.headers.authorization || '';
}

// The signed-in user, or an error code.
function authenticate(req) {
  const token = tokenOf(req);
  const u = token && S.sessions.has(token) ? userById(S.sessions.get(token)) : null;
  if (!u) return E.LOGIN_INVALID;
  if (u.token !== token) return E.SIGNED_IN_ELSEWHERE;
  return u;
}

// ---- verification codes ----
// A code is kept per purpose (domain) and account; `account` is the phone or the lower-cased email.
function codeTarget(p, byPhone) {
  const account = byPhone ? String(p.u_cellphone || '').trim() : lower(p.u_email);
  const cc = byPhone ? (countryCode(p) || '86') : '';
  return { account, cc, key: `${p.domain}|${byPhone ? cc + ' ' : ''}${account}` };
}

function sendCode(p, byPhone) {
  const t = codeTarget(p, byPhone);
  if (!t.account) return fail(E.FAILED);
  const known = byPhone ? findPhone(t.cc, t.account) : findEmail(t.account);
  switch (p.domain) {
    case 'signup': case 'bind_phone': case 'bind_email':
      if (known) return fail(byPhone ? E.ACCOUNT_REGISTERED : E.EMAIL_TAKEN);
      break;
    case 'find_pwd': case 'check_phone': case 'check_email':
      if (!known) return fail(byPhone ? E.PHONE_NOT_REGISTERED : E.EMAIL_NOT_REGISTERED);
      break;
    default:
      return fail(E.FAILED);
  }
  const prev = S.codes.get(t.key);
  if (prev && now() - prev.sent < CODE_RESEND_SECONDS) return fail(E.CODE_TOO_SOON);
  const code = String(crypto.randomInt(0, 1000000)).padStart(6, '0');
  S.codes.set(t.key, { code, sent: now(), used: false });
  S.outbox.push({ account: t.account, country_code: t.cc, domain: p.domain, code, time: now() });
  return { code: OK };
}

// OK (and the code is used up), WRONG_CODE or NO_CODE.
function useCode(p, byPhone, domain) {
  const t = codeTarget({ ...p, domain }, byPhone);
  const c = S.codes.get(t.key);
  if (!c || c.used || now() - c.sent > CODE_LIFETIME_SECONDS) return E.NO_CODE;
  if (String(p.vercode || '').trim() !== c.code) return E.WRONG_CODE;
  c.used = true;
  return OK;
}

// ---- meetings ----
const MEETING_FIELDS = ['meetingid', 'm_anyrtcid', 'm_userid', 'm_name', 'm_password', 'm_pull_url', 'm_start_time',
  'm_type', 'm_state', 'm_is_lock', 'm_quality', 'm_max_number'];
const MEETING_INTS = ['m_start_time', 'm_type', 'm_state', 'm_is_lock', 'm_quality', 'm_max_number'];

function newMeeting(u, f) {
  let id;
  do id = String(crypto.randomInt(10000000, 100000000)); while (S.meetings.has(id));
  const m = {
    meetingid: id, m_anyrtcid: id, m_userid: u.userid, m_name: f.m_name, m_password: f.m_password || '',
    m_pull_url: `rtmp://live.example/live/${id}`, m_start_time: f.m_start_time, m_type: f.m_type,
    m_state: 0, m_is_lock: 0, m_quality: f.m_quality, m_max_number: f.m_max_number,
  };
  S.meetings.set(id, m);
  return m;
}

function meetingOut(m) {
  const out = {};
  for (const k of MEETING_FIELDS) out[k] = m[k];
  return out;
}
const meetingReply = (m) => ({ code: OK, meetinginfo: meetingOut(m) });
// meetingid and m_anyrtcid are the same, so either finds the meeting.
const findMeeting = (id) => S.meetings.get(String(id || '').trim());

// "yyyy-MM-dd HH:mm:ss" in this machine's time zone (seconds optional), or unix seconds.
function parseTime(s) {
  s = String(s || '').trim();
  if (/^\d{9,10}$/.test(s)) return Number(s);
  const m = /^(\d{4})-(\d{1,2})-(\d{1,2})[ T](\d{1,2}):(\d{2})(?::(\d{2}))?$/.exec(s);
  if (!m) return null;
  return Math.floor(new Date(+m[1], m[2] - 1, +m[3], +m[4], +m[5], +(m[6] || 0)).getTime() / 1000);
}

// page_num counts from 1; no page_size means everything.
function pageOf(list, p, newestFirstPages) {
  const size = parseInt(p.page_size, 10) > 0 ? parseInt(p.page_size, 10) : list.length || 1;
  const num = parseInt(p.page_num, 10) > 0 ? parseInt(p.page_num, 10) : 1;
  if (!newestFirstPages) return list.slice((num - 1) * size, num * size);
  // Page 1 holds the newest `size` items, still oldest first.
  const end = Math.max(0, list.length - (num - 1) * size);
  return list.slice(Math.max(0, end - size), end);
}

function ownMeeting(u, p) {
  const m = findMeeting(p.meetingid);
  if (!m) return E.NO_MEETING;
  if (m.m_userid !== u.userid) return E.FAILED;
  return m;
}

// ---- files ----
function fileInfo(f) {
  return {
    fileid: f.fileid, file_name: f.file_name, file_meetingid: f.file_meetingid, file_size: f.file_size,
    file_type: f.file_type, file_state: 1, file_url: '', file_cloud_url: '',
  };
}
const deletedFiles = (u) => S.deletedFiles.get(u.userid) || S.deletedFiles.set(u.userid, new Set()).get(u.userid);

// ---- API: `<group>/<name>` -> handler(params, user, req). guest: needs no token. ----
const setUser = (field, param, asInt) => ({
  fn: (p, u) => {
    if (p[param] === undefined || p[param] === '') return fail(E.FAILED);
    u[field] = asInt ? Number(p[param]) || 0 : String(p[param]).trim();
    return { code: OK };
  },
});

const API = {
  'vercode/send_sms_vercode': { guest: true, fn: (p) => sendCode(p, true) },
  'vercode/send_email_vercode': { guest: true, fn: (p) => sendCode(p, false) },
  'vercode/check_sms_vercode': { guest: true, fn: (p) => fail(useCode(p, true, p.domain)) },
  'vercode/check_email_vercode': { guest: true, fn: (p) => fail(useCode(p, false, p.domain)) },

  'users/signup_cellphone': { guest: true, fn: (p) => signUp(p, true) },
  'users/signup_email': { guest: true, fn: (p) => signUp(p, false) },
  'users/signin': {
    guest: true,
    fn: (p) => {
      const input = String(p.u_input_user || '').trim();
      const u = input.includes('@') ? findEmail(input) : findPhone(countryCode(p), input);
      if (!u) return fail(E.NO_USER);
      if (u.password !== p.u_password) return fail(E.WRONG_PASSWORD);
      return signIn(u);
    },
  },
  'users/check_session': { fn: (p, u) => userReply(u) },
  'users/find_pwd_cellphone': { guest: true, fn: (p) => findPassword(p, true) },
  'users/find_pwd_email': { guest: true, fn: (p) => findPassword(p, false) },

  'users/update_user_name': setUser('u_nickname', 'u_nickname'),
  'users/update_user_room_mode': setUser('u_meet_mode', 'video_mode', true),
  'users/update_user_line_room_mode': setUser('u_line_meet_mode', 'video_mode', true),
  'users/update_user_auto_mute': setUser('u_auto_mute', 'u_auto_mute', true),
  'users/update_user_camera_off': setUser('u_auto_camera_off', 'u_camera_off', true),
  'users/update_user_room_notify': setUser('u_room_notify', 'u_room_notify', true),
  'users/update_user_cellphone': {
    fn: (p, u) => {
      const cc = countryCode(p) || '86';
      const phone = String(p.u_cellphone || '').trim();
      if (!phone) return fail(E.FAILED);
      const other = findPhone(cc, phone);
      if (other && other !== u) return fail(E.ACCOUNT_REGISTERED);
      const c = useCode(p, true, 'bind_phone');
      if (c !== OK) return fail(c);
      Object.assign(u, { u_country_code: cc, u_cellphone: phone });
      return { code: OK };
    },
  },
  'users/update_user_email': {
    fn: (p, u) => {
      const email = lower(p.u_email);
      if (!email) return fail(E.FAILED);
      const other = findEmail(email);
      if (other && other !== u) return fail(E.EMAIL_TAKEN);
      const c = useCode(p, false, 'bind_email');
      if (c !== OK) return fail(c);
      u.u_email = email;
      return { code: OK };
    },
  },
  'users/user_advice': {
    fn: (p, u) => {
      const content = String(p.ad_content || '').trim();
      if (!content) return fail(E.FAILED);
      S.advice.push({ userid: u.userid, ad_content: content, time: now() });
      return { code: OK };
    },
  },
  'users/get_help_list': { guest: true, fn: () => ({ code: OK, helplist: HELP }) },

  'meetings/book_meeting': {
    fn: (p, u) => {
      const start = parseTime(p.meeting_start_time);
      const type = Number(p.meeting_type);
      const name = String(p.meeting_name || '').trim();
      if (start === null || (type !== 1 && type !== 2) || !name) return fail(E.FAILED);
      return meetingReply(newMeeting(u, {
        m_name: name, m_password: String(p.meeting_password || '').trim(), m_start_time: start, m_type: type,
        m_quality: Number(type === 2 ? p.meeting_line_quality : p.meeting_quality) || 0,
        m_max_number: Number(p.meeting_max_number) || 6,
      }));
    },
  },
  // An instant exchange meeting starting now, in the user's own room mode.
  'meetings/quick_join_meeting': {
    fn: (p, u) => meetingReply(newMeeting(u, {
      m_name: `${u.u_nickname}的会议`, m_start_time: now(), m_type: 1,
      m_quality: u.u_meet_mode, m_max_number: u.u_meet_mode === 3 ? 4 : 6,
    })),
  },
  // The user's own meetings not deleted or finished, by start time.
  'meetings/get_meeting_list': {
    fn: (p, u) => {
      const mine = [...S.meetings.values()]
        .filter((m) => m.m_userid === u.userid && m.m_state !== -1 && m.m_state !== 2)
        .sort((a, b) => a.m_start_time - b.m_start_time);
      return { code: OK, meetinglist: pageOf(mine, p).map(meetingOut) };
    },
  },
  // Deleted meetings are still answered (m_state -1), so the app can say so.
  'meetings/get_meeting_info': {
    guest: true,
    fn: (p) => {
      const m = findMeeting(p.meetingid);
      if (!m) return fail(E.NO_MEETING);
      if (m.m_password && String(p.meeting_password || '') !== m.m_password) return fail(E.WRONG_MEETING_PASSWORD);
      return meetingReply(m);
    },
  },
  'meetings/start_meeting': {
    fn: (p, u) => {
      const m = ownMeeting(u, p);
      if (typeof m === 'number') return fail(m);
      if (m.m_state === -1) return fail(E.NO_MEETING);
      m.m_state = 1;
      return { code: OK };
    },
  },
  'meetings/delete_meeting': {
    fn: (p, u) => {
      const m = ownMeeting(u, p);
      if (typeof m === 'number') return fail(m);
      m.m_state = -1;
      return { code: OK };
    },
  },
  'meetings/update_meeting_lock': {
    fn: (p, u) => {
      const m = ownMeeting(u, p);
      if (typeof m === 'number') return fail(m);
      if (String(p.m_is_lock) !== '0' && String(p.m_is_lock) !== '1') return fail(E.FAILED);
      m.m_is_lock = Number(p.m_is_lock);
      return { code: OK };
    },
  },
  'meetings/get_meeting_msg_list': {
    guest: true,
    fn: (p) => {
      const m = findMeeting(p.meetingid);
      if (!m) return fail(E.NO_MEETING);
      const all = S.messages.filter((x) => x.t_msg_meetingid === m.meetingid);
      return { code: OK, messagelist: pageOf(all, p, true) };
    },
  },
  // msg_array: a JSON array of {meetingid, msg_userid, msg_u_icon, msg_content, msg_u_name}; all or none are stored.
  'meetings/batch_insert_meeting_message': {
    guest: true,
    fn: (p) => {
      let list;
      try { list = JSON.parse(p.msg_array); } catch (e) { list = null; }
      if (!Array.isArray(list) || list.length === 0) return fail(E.FAILED);
      if (list.some((x) => !x || !findMeeting(x.meetingid))) return fail(E.NO_MEETING);
      const t = now();
      for (const x of list) {
        S.messages.push({
          msgid: String(S.nextMsgId++), t_msg_content: String(x.msg_content || ''), t_msg_create_at: t,
          t_msg_meetingid: findMeeting(x.meetingid).meetingid, t_msg_u_icon: String(x.msg_u_icon || ''),
          t_msg_u_name: String(x.msg_u_name || ''), t_msg_userid: String(x.msg_userid || ''),
        });
      }
      return { code: OK };
    },
  },
  'meetings/get_user_file_list': {
    fn: (p, u) => ({ code: OK, file_list: FILES.filter((f) => !deletedFiles(u).has(f.fileid)).map(fileInfo) }),
  },
  'meetings/delete_user_file': {
    fn: (p, u) => {
      const id = String(p.fileid || '').trim();
      if (!FILES.some((f) => f.fileid === id) || deletedFiles(u).has(id)) return fail(E.FAILED);
      deletedFiles(u).add(id);
      return { code: OK };
    },
  },
  // Guests in a room open documents others share too, so no token is needed here.
  'meetings/get_doc_image_list': {
    guest: true,
    fn: (p) => {
      const f = FILES.find((x) => x.fileid === String(p.fileid || '').trim());
      if (!f) return { code: E.FAILED, message: 'no such file' };
      const image_list = f.pages.map((url, i) => ({ convert_page_num: i + 1, convert_page_url: url, convert_page_cloud_url: url }));
      return { code: OK, message: 'ok', meeting_doc: { file_info: fileInfo(f), image_list } };
    },
  },
};

function signUp(p, byPhone) {
  if (!p.u_first_password || p.u_first_password !== p.u_second_password) {
    return fail(p.u_first_password ? E.PASSWORDS_DIFFER : E.FAILED);
  }
  const t = codeTarget(p, byPhone);
  if (!t.account) return fail(E.FAILED);
  if (byPhone ? findPhone(t.cc, t.account) : findEmail(t.account)) return fail(byPhone ? E.ACCOUNT_REGISTERED : E.EMAIL_TAKEN);
  const c = useCode(p, byPhone, 'signup');
  if (c !== OK) return fail(c);
  return signIn(newUser(byPhone ? { u_country_code: t.cc, u_cellphone: t.account, password: p.u_first_password }
    : { u_email: t.account, password: p.u_first_password }));
}

function findPassword(p, byPhone) {
  if (!p.u_first_password || p.u_first_password !== p.u_second_password) {
    return fail(p.u_first_password ? E.PASSWORDS_DIFFER : E.FAILED);
  }
  const t = codeTarget(p, byPhone);
  const u = byPhone ? findPhone(t.cc, t.account) : findEmail(t.account);
  if (!u) return fail(byPhone ? E.PHONE_NOT_REGISTERED : E.EMAIL_NOT_REGISTERED);
  const c = useCode(p, byPhone, 'find_pwd');
  if (c !== OK) return fail(c);
  u.password = p.u_first_password;
  return { code: OK };
}

// ---- stub-only paths ----
const md5 = (s) => crypto.createHash('md5').update(String(s)).digest('hex');
const STUB = {
  'GET /stub/outbox': () => ({ code: OK, outbox: S.outbox }),
  'GET /stub/advice': () => ({ code: OK, advice: S.advice }),
  'POST /stub/reset': () => { reset(); return { code: OK }; },
  // u_cellphone (+u_country_code, default 86) or u_email names the user; password (plain) or
  // u_password (MD5 hex, as the app sends it); any userinfo field, e.g. u_type=2 for VIP.
  'POST /stub/user': (p) => {
    const cc = countryCode(p) || '86';
    let u = p.u_cellphone ? findPhone(cc, p.u_cellphone) : p.u_email ? findEmail(p.u_email) : null;
    const password = p.u_password || (p.password !== undefined ? md5(p.password) : undefined);
    if (!u) {
      if (!password || (!p.u_cellphone && !p.u_email)) return fail(E.FAILED);
      u = newUser({ u_country_code: p.u_cellphone ? cc : '', u_cellphone: String(p.u_cellphone || '').trim(),
        u_email: lower(p.u_email), u_nickname: p.u_nickname, password });
    }
    if (password) u.password = password;
    for (const k of USERINFO) {
      if (k !== 'userid' && p[k] !== undefined) u[k] = INT_FIELDS.includes(k) ? Number(p[k]) || 0 : String(p[k]);
    }
    if (p.u_email !== undefined) u.u_email = lower(p.u_email);
    return { code: OK, userinfo: userinfo(u) };
  },
  'POST /stub/meeting': (p) => {
    const m = findMeeting(p.meetingid);
    if (!m) return fail(E.NO_MEETING);
    for (const k of MEETING_FIELDS.slice(2)) {
      if (p[k] !== undefined) m[k] = MEETING_INTS.includes(k) ? Number(p[k]) : String(p[k]);
    }
    return meetingReply(m);
  },
};

// ---- HTTP ----
function readBody(req) {
  return new Promise((resolve) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => resolve(Buffer.concat(chunks).toString('utf8')));
  });
}

// Query parameters, overridden by the body (form-urlencoded).
function params(url, body) {
  const p = Object.fromEntries(url.searchParams);
  if (body) {
    Object.assign(p, Object.fromEntries(new URLSearchParams(body)));
  }
  return p;
}

function reply(res, req, pathname, status, obj) {
  const out = { ...obj, currenttime: now() };
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(out));
  console.log(`${new Date().toISOString()} ${req.method} ${pathname} ${out.code}`);
}

async function handle(req, res) {
  const url = new URL(req.url, 'https://stub');
  const pathname = url.pathname.replace(/\/+$/, '') || '/';
  const p = params(url, await readBody(req));

  if (STUB[`${req.method} ${pathname}`]) return reply(res, req, pathname, 200, STUB[`${req.method} ${pathname}`](p));

  if (/^\/files\/[^/]+\/\d+\.png$/.test(pathname)) {
    res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': PNG.length });
    res.end(PNG);
    return console.log(`${new Date().toISOString()} ${req.method} ${pathname} 200`);
  }

  const i = pathname.indexOf('/api/v1/');
  const api = i >= 0 && API[pathname.slice(i + 8).split('/').slice(0, 2).join('/')];
  if (!api) return reply(res, req, pathname, 404, { code: 404, message: 'not found' });

  let user = null;
  if (!api.guest) {
    user = authenticate(req);
    if (typeof user === 'number') return reply(res, req, pathname, 200, fail(user));
  }
  reply(res, req, pathname, 200, api.fn(p, user, req));
}

const tls = { key: fs.readFileSync(path.join(__dirname, 'tls', 'key.pem')), cert: fs.readFileSync(path.join(__dirname, 'tls', 'cert.pem')) };
https.createServer(tls, (req, res) => {
  handle(req, res).catch((e) => {
    console.error(e);
    if (!res.headersSent) reply(res, req, req.url, 500, { code: 500001, message: String(e.message) });
  });
}).listen(PORT, () => console.log(`REST stand-in listening on port ${PORT}`));
