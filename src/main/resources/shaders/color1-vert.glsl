#version 150
// Color1: position untransformed, vertex colour passed on.
in vec3 in_Position;
in vec3 in_Color;
out vec3 v_Color;
void main() {
    v_Color = in_Color;
    gl_Position = vec4(in_Position, 1.0);
}
