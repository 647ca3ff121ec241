// Stand-in for the whiteboard server (board.example:2662): socket.io 2.x over HTTPS (the certificate stubs/start.sh makes in
// tls/), one room per board, pages and strokes kept in memory.
//
// Every payload is a JSON object (init_dorradex may also come as a JSON string). Board numbers are 1-based.
//   client -> server                                   server -> client
//   init_dorradex {dorradex_developerid, dorradex_appid,  init_dorradex_result {code, board_seqid, dorradex_id, user_id}
//                  dorradex_appkey, dorradex_apptoken}      to the sender; code 3000 when a credential is missing
//   init_board {room, token, pages, user_id}            init_board_result {code, room, pages, current_page, editable, strokes}
//                                                          to the sender; a room keeps the pages it was opened with
//   draw {board_number, id, data}                       draw {board_number, id, owner, data} to the others
//   undo {id}                                           undo {board_number, id} to everyone, sender too; undo_failed {id} if unknown
//   clean {board_number}                                clean {board_number} to the others
//   switch_page {board_number}                          switch_page {board_number, should_clean: false} to the others
//   add_page {position, background}                    pages_changed {pages, current_page, strokes} to everyone, sender too
//   delete_page {board_number}                          pages_changed to everyone (to the sender alone when refused)
//   editable {editable}                                 editable {editable} to the others
//   destroy {}                                          destroy {} to the others; the room is forgotten
// pages are [{board_number, board_background}]; strokes are [{board_number, id, owner, data}], data being the
// app's PaintBean. owner is the user id this server gave the drawing connection.
'use strict';

const crypto = require('crypto');
const fs = require('fs');
const path = require('path');

const port = Number(process.env.BOARD_PORT) || 2662;
const server = require('https').createServer({ key: fs.readFileSync(path.join(__dirname, 'tls', 'key.pem')), cert: fs.readFileSync(path.join(__dirname, 'tls', 'cert.pem')) });
const io = require('socket.io')(server, { serveClient: false });
server.listen(port);

// room id -> { pages: [background], current: 1, editable: true, strokes: [{board_number, id, owner, data}] }
const rooms = new Map();

function log(socket, event, detail) {
  console.log(`[board] ${socket.id} ${event}${detail ? ' ' + detail : ''}`);
}

function parse(data) {
  if (typeof data === 'string') {
    try {
      return JSON.parse(data) || {};
    } catch (e) {
      return {};
    }
  }
  return data && typeof data === 'object' ? data : {};
}

function filled(value) {
  return typeof value === 'string' ? value.trim() !== '' : value !== undefined && value !== null && String(value) !== '';
}

function pagesOf(room) {
  return room.pages.map((background, i) => ({ board_number: i + 1, board_background: background }));
}

function strokesOf(room) {
  return room.strokes.map((s) => ({ board_number: s.board_number, id: s.id, owner: s.owner, data: s.data }));
}

function pagesChanged(room) {
  return { pages: pagesOf(room), current_page: room.current, strokes: strokesOf(room) };
}

io.on('connection', (socket) => {
  log(socket, 'connect');
  socket.user = null; // {user_id, dorradex_id} after init_dorradex
  socket.board = null; // room id after init_board

  // Runs handler(room, data) for a socket that has joined a room; logs and drops the event otherwise.
  function inRoom(event, handler) {
    socket.on(event, (raw) => {
      const data = parse(raw);
      const room = socket.board && rooms.get(socket.board);
      if (!room) {
        log(socket, event, 'ignored: not in a board room');
        return;
      }
      handler(room, data);
    });
  }

  socket.on('init_dorradex', (raw) => {
    const data = parse(raw);
    const keys = ['dorradex_developerid', 'dorradex_appid', 'dorradex_appkey', 'dorradex_apptoken'];
    const missing = keys.filter((k) => !filled(data[k]));
    if (missing.length > 0) {
      log(socket, 'init_dorradex', 'refused: missing ' + missing.join(','));
      socket.emit('init_dorradex_result', { code: 3000, message: 'missing ' + missing.join(',') });
      return;
    }
    socket.user = { user_id: 'U' + crypto.randomBytes(6).toString('hex'), dorradex_id: String(data.dorradex_appid) };
    log(socket, 'init_dorradex', 'user ' + socket.user.user_id);
    socket.emit('init_dorradex_result', { code: 0, board_seqid: '', dorradex_id: socket.user.dorradex_id, user_id: socket.user.user_id });
  });

  socket.on('init_board', (raw) => {
    const data = parse(raw);
    if (!socket.user) {
      log(socket, 'init_board', 'refused: init_dorradex first');
      socket.emit('init_board_result', { code: 3000 });
      return;
    }
    const roomId = filled(data.room) ? String(data.room) : '';
    const pages = Array.isArray(data.pages) ? data.pages : [];
    if (!roomId || (!rooms.has(roomId) && pages.length === 0)) {
      log(socket, 'init_board', 'refused: room or pages missing');
      socket.emit('init_board_result', { code: 3000 });
      return;
    }
    let room = rooms.get(roomId);
    if (!room) {
      room = {
        pages: pages.map((p) => (p && p.board_background != null ? String(p.board_background) : '')),
        current: 1,
        editable: true,
        strokes: [],
      };
      rooms.set(roomId, room);
    }
    if (socket.board && socket.board !== roomId) {
      socket.leave(socket.board);
    }
    socket.board = roomId;
    socket.join(roomId);
    log(socket, 'init_board', `room ${roomId} user ${data.user_id || ''}: ${room.pages.length} pages, ${room.strokes.length} strokes`);
    socket.emit('init_board_result', Object.assign({ code: 0, room: roomId, editable: room.editable }, pagesChanged(room)));
  });

  inRoom('draw', (room, data) => {
    const boardNumber = Number(data.board_number);
    const stroke = { board_number: boardNumber, id: String(data.id), owner: socket.user.user_id, data: data.data };
    room.strokes.push(stroke);
    log(socket, 'draw', `room ${socket.board} page ${boardNumber} stroke ${stroke.id}`);
    socket.to(socket.board).emit('draw', stroke);
  });

  inRoom('undo', (room, data) => {
    const index = room.strokes.findIndex((s) => s.id === String(data.id));
    if (index < 0) {
      log(socket, 'undo', `unknown stroke ${data.id}`);
      socket.emit('undo_failed', { id: data.id });
      return;
    }
    const stroke = room.strokes.splice(index, 1)[0];
    log(socket, 'undo', `room ${socket.board} page ${stroke.board_number} stroke ${stroke.id}`);
    io.to(socket.board).emit('undo', { board_number: stroke.board_number, id: stroke.id });
  });

  inRoom('clean', (room, data) => {
    const boardNumber = Number(data.board_number);
    room.strokes = room.strokes.filter((s) => s.board_number !== boardNumber);
    log(socket, 'clean', `room ${socket.board} page ${boardNumber}`);
    socket.to(socket.board).emit('clean', { board_number: boardNumber });
  });

  inRoom('switch_page', (room, data) => {
    const boardNumber = Number(data.board_number);
    room.current = boardNumber;
    log(socket, 'switch_page', `room ${socket.board} page ${boardNumber}`);
    socket.to(socket.board).emit('switch_page', { board_number: boardNumber, should_clean: false });
  });

  inRoom('add_page', (room, data) => {
    let position = Number(data.position);
    if (!(position >= 1 && position <= room.pages.length + 1)) {
      position = room.pages.length + 1;
    }
    room.pages.splice(position - 1, 0, data.background != null ? String(data.background) : '');
    room.strokes.forEach((s) => {
      if (s.board_number >= position) s.board_number += 1;
    });
    room.current = position;
    log(socket, 'add_page', `room ${socket.board} page ${position} of ${room.pages.length}`);
    io.to(socket.board).emit('pages_changed', pagesChanged(room));
  });

  inRoom('delete_page', (room, data) => {
    const boardNumber = Number(data.board_number);
    if (room.pages.length <= 1 || !(boardNumber >= 1 && boardNumber <= room.pages.length)) {
      log(socket, 'delete_page', `refused: page ${data.board_number} of ${room.pages.length}`);
      socket.emit('pages_changed', pagesChanged(room));
      return;
    }
    room.pages.splice(boardNumber - 1, 1);
    room.strokes = room.strokes.filter((s) => s.board_number !== boardNumber);
    room.strokes.forEach((s) => {
      if (s.board_number > boardNumber) s.board_number -= 1;
    });
    if (room.current > boardNumber) room.current -= 1;
    room.current = Math.min(room.current, room.pages.length);
    log(socket, 'delete_page', `room ${socket.board} page ${boardNumber}, ${room.pages.length} left`);
    io.to(socket.board).emit('pages_changed', pagesChanged(room));
  });

  inRoom('editable', (room, data) => {
    room.editable = data.editable === true || data.editable === 'true';
    log(socket, 'editable', `room ${socket.board} ${room.editable}`);
    socket.to(socket.board).emit('editable', { editable: room.editable });
  });

  inRoom('destroy', () => {
    const roomId = socket.board;
    rooms.delete(roomId);
    log(socket, 'destroy', `room ${roomId}`);
    socket.to(roomId).emit('destroy', {});
    Object.values(io.sockets.connected).forEach((other) => {
      if (other.board === roomId) {
        other.leave(roomId);
        other.board = null;
      }
    });
  });

  socket.on('disconnect', (reason) => {
    log(socket, 'disconnect', `${reason}${socket.board ? ' from room ' + socket.board : ''}`);
  });
});

console.log(`[board] whiteboard stand-in listening on ${port}`);
